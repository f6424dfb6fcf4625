package b1.mobile.http.client;

import app.mobile.util.Logger;

public class NetworkProcessCounter {
    
    int mInProcessCount = 0;
    
    public void increase() {
        mInProcessCount ++;
    }
    /**
     * The count never goes below zero; an unmatched decrease is logged and ignored.
     */
    public void decrease() {
        if (mInProcessCount > 0)
            mInProcessCount --;
        else
            Logger.error("NetworkProcessCoutner ERROR: decrease on zero, make sure the opt in/out are in pair.");
    }
    public boolean isZero() {
        return (mInProcessCount == 0) ? true : false;
    }

}
