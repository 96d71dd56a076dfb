/*
 * A started Android service that, once created, schedules a Timer task to show a "Service is
 * running" toast at once and then every five minutes. Each tick posts the toast through a Handler
 * built on the thread that created the service, because the timer thread has no Looper for a
 * Toast. Destroying the service cancels the timer and shows a closing toast, and binding is
 * refused.
 */
package com.norsaza.MoneyWalletPay.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class GetBalanceService extends Service {
    private Handler handler = new Handler();

    private Timer timer = null;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        if (timer != null){
            timer.cancel();
        }else{
            timer = new Timer();
        }
        // runs immediately, then every five minutes
        timer.scheduleAtFixedRate(new BalanceTask(), 0,300000 );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        Toast.makeText(this,"Service is Destroyed",Toast.LENGTH_SHORT).show();
    }

    class BalanceTask extends TimerTask {

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GetBalanceService.this,"Service is running",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
