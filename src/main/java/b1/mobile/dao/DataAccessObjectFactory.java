package b1.mobile.dao;

import android.util.Log;

import b1.mobile.dao.interfaces.IDataAccess;

import java.lang.reflect.Proxy;

/**
 * 
 * This will provide the specific interface of data access object's
 * implementation for each business object.
 * 
 */
public class DataAccessObjectFactory {
    /**
     * Wraps a fresh instance of dao in a proxy exposing only IDataAccess, so permission and demo
     * checks run before every call. Returns null after logging if creation fails.
     */
    public static IDataAccess getInstance(Class<? extends IDataAccess> dao) {
        IDataAccess proxyInstance = null;

        try {
            proxyInstance = (IDataAccess) Proxy.newProxyInstance(
                    DataAccessObjectFactory.class.getClassLoader(),
                    new Class[] { IDataAccess.class },
                    new DataAccessObjectInvocationHandler(dao));
        } catch (Exception e) {
            Log.v("", e.getMessage());
        }
            
        return proxyInstance;
    }
}
