/*
 * Shows the licence agreement text in a fragment. onCreateView inflates the inspect_eula layout
 * and reads the whole raw eula resource as UTF-8, in 1024-character chunks, into a StringWriter
 * before placing it in the text view. If reading fails, the error is logged and the view is
 * returned with its text left as the layout defines it.
 */
package b1.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.R;
import app.mobile.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class EULA extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inspect_eula, null);
        TextView tv = (TextView) view.findViewById(R.id.text);
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.eula),
                    "utf-8"));

            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            int n;

            // read returns -1 at end of stream, and only the first n characters are written, so a
            // short final chunk adds no stale buffer contents.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            String text = writer.toString();
            tv.setText(text);
        } catch (UnsupportedEncodingException e) {
            Logger.error(e.getMessage());
        } catch (IOException e) {
            Logger.error(e.getMessage());
        } finally {
            // reader stays null if opening the resource or wrapping it threw, so close runs only
            // on a reader that was actually created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
        return view;
    }
}
