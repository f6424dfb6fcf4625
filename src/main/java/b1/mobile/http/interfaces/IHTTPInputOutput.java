/*
 * Declares how a request body is written to an output stream and how a response is taken back from
 * a stream or a string, with its status code.
 */
package b1.mobile.http.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IHTTPInputOutput {
    void read(InputStream responseStream) throws IOException;

    void setStatusCode(int responseCode);

    void read(String contentString);

    void done(int responseCode);

    void write(OutputStream outputPost) throws IOException;
}
