package b1.mobile.android.activity;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import b1.mobile.android.ErpTestCase;

public class SignInTest extends ErpTestCase {

    @Test
    public void signsInAndShowsTheModulesWithTheUnreadCounts() {
        MainActivity main = signIn();
        List<List<String>> menu = rows(listOf(main));
        long unreadAlerts = server.store().records("alerts").stream().filter(a -> !"Y".equals(a.get("WasRead"))).count();
        assertTrue(menu.toString(), menu.contains(List.of("Business Partners")));
        assertTrue(menu.toString(), menu.contains(List.of("Alerts", String.valueOf(unreadAlerts))));
    }
}
