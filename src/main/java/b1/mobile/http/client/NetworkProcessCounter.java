/*
 * Tracks how many network operations are in progress; isIdle is true only when the count is zero.
 */
package b1.mobile.http.client;

import app.mobile.util.Logger;

public class NetworkProcessCounter {
    
    int mInProcessCount = 0;
    
    public void increment() {
        mInProcessCount ++;
    }
    public void decrement() {
        // Never goes below zero: an unmatched decrement only logs an error.
        if (mInProcessCount > 0)
            mInProcessCount --;
        else
            Logger.error("NetworkProcessCoutner ERROR: decrease on zero, make sure the opt in/out are in pair.");
    }
    public boolean isIdle() {
        return (mInProcessCount == 0) ? true : false;
    }

}
