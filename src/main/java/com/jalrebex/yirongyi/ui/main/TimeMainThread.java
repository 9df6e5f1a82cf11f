/*
 * Background ticker: while running, it adds one to the static MainActivity.elapsedSeconds about
 * once a second. When notify is on, it also posts notifyDataSetChanged for its ProductsMainAdapter
 * to the UI thread through UIUtils.post. Start it with startRunning and end it with stopRunning.
 */
package com.jalrebex.yirongyi.ui.main;

import com.jalrebex.yirongyi.adapter.ProductsMainAdapter;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.UIUtils;

public class TimeMainThread extends Thread {

    private ProductsMainAdapter adapter;
    private boolean isRunning;
    private boolean isNotify;
    public TimeMainThread(ProductsMainAdapter adapter){
        this.adapter=adapter;
        this.isRunning=false;
        this.isNotify=true;
    }
    @Override
    public void run() {
        while(isRunning){
            try {
                MainActivity.elapsedSeconds++;
                if(isNotify)
                {
                    UIUtils.post(new Runnable() {
                        public void run() {
                        adapter.notifyDataSetChanged() ;
                    }
                    }) ;

                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // stopRunning's interrupt lands here during sleep and ends the loop.
                isRunning=false;
            }
        }
    }
    public void stopRunning(){
        this.interrupt();
    }
    public void startRunning(){
        isRunning=true;
        // A Thread can be started only once, so a second startRunning throws
        // IllegalThreadStateException.
        this.start();
    }

    public boolean isRunning(){
        return isRunning;
    }
    /**
     * With notify off, the counter keeps ticking but adapter refreshes are skipped.
     */
    public void setNotify(boolean is){
        this.isNotify=is;
    }
}
