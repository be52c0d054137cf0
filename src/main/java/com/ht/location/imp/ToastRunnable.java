/*
 * Shows one short toast with a given message, using MixLocation's context; showMessage posts it on
 * the Activity's UI thread.
 */
package com.ht.location.imp;

import android.widget.Toast;

    class ToastRunnable implements Runnable {
        final MixLocation mixLocation;
        final String message;

        ToastRunnable(MixLocation mixLocation, String message) {
            this.mixLocation = mixLocation;
            this.message = message;
        }

        @Override
        public void run() {

            Toast toast = Toast.makeText(mixLocation.context, "", Toast.LENGTH_SHORT);
            toast.setText(message);

            toast.show();

        }
    }
