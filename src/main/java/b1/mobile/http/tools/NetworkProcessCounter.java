/*
 * Counts operations in progress; increase and decrease must be paired, and a decrease at zero is
 * only logged, never going negative.
 */
package b1.mobile.http.tools;

import app.mobile.util.Logger;

public class NetworkProcessCounter {
    int mInProcessCount = 0;

    public void increase(){
        ++mInProcessCount;
    }

    public void decrease(){
        if(mInProcessCount > 0) {
            --mInProcessCount;
        }else{
            Logger.error("NetworkProcessCoutner ERROR: decrease on zero, make sure the opt in/out are in pair.");
        }
    }

    public boolean isZero(){
        return mInProcessCount == 0;
    }
}
