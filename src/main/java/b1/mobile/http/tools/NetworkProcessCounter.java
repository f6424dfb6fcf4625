package b1.mobile.http.tools;

import b1.mobile.util.MLog;

/**
 * Counts operations in progress. It is not synchronized, so concurrent callers need their own
 * locking.
 */
public class NetworkProcessCounter {
    int mInProcessCount = 0;

    public void increase(){
        ++mInProcessCount;
    }

    public void decrease(){
        // Never drops below zero; an unmatched decrease is only logged.
        if(mInProcessCount > 0) {
            --mInProcessCount;
        }else{
            MLog.e("NetworkProcessCoutner ERROR: decrease on zero, make sure the opt in/out are in pair.");
        }
    }

    public boolean isZero(){
        return mInProcessCount == 0;
    }
}
