/*
 * Runs a background heartbeat: one thread that, every getLogPeriod() seconds, creates a new
 * statistics mode object and sends a heartbeat log through it. CreateStatisticsHeartBeat starts a
 * thread only when none is recorded. DestroyStatisticsHeartBeat clears the flag and the thread
 * reference, and that ends the loop.
 */
package brasaria.android.statistics.mode;

import brasaria.android.statistics.data.Brasaria_Statistics_Data;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Statistics_heartBeat implements Runnable  {

    /**
     * Volatile, so the loop thread sees changes made by other threads that call Create or Destroy.
     */
    private volatile boolean run= false;
    private volatile Thread mThread = null;

    public void CreateStatisticsHeartBeat(){

        try {
            run = true;
            if (mThread == null) {
                mThread = new Thread(this);
                mThread.start();
                Logs.i("info", "Brasaria_Statistics_heartBeat onCreate... ");
            }
        }catch (Exception e) {
            Logs.e("info", "Brasaria_Statistics_heartBeat onCreate" + " Exception =" + e);
        }

    }

    public void DestroyStatisticsHeartBeat(){
        Logs.i("info", "Brasaria_Statistics_heartBeat onDestroy... ");
        // The thread sees this only after its current sleep, so one more heartbeat may still go
        // out. It then stops, even if a new thread was created meanwhile.
        run = false;
        mThread = null;
    }

    @Override
    public void run() {
        // Checking the thread reference makes a cleared or replaced thread exit, even if run has
        // been set to true again.
        while(run && mThread == Thread.currentThread()){
            try {
                // The period is in seconds. For example, a period of 60 sleeps 60000 ms, so the
                // first beat comes one full period after start.
                Thread.sleep(Brasaria_Statistics_Data.getLogPeriod()*1000);
                Brasaria_Statistics_Mode mode = new Brasaria_Statistics_Mode();
                mode.sendHeartBeatLog();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                Logs.i("info","Brasaria_Statistics_heartBeat is Interrupte error, e = "+e);
            }catch (Exception e) {
                Logs.i("info","Brasaria_Statistics_heartBeat is error, e = "+e);
            }
        }
    }
}
