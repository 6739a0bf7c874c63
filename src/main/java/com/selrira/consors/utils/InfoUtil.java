/*
 * Shows and dismisses app-wide popup dialogs. All dialogs are kept in static fields, so every
 * caller shares them, even through the single INSTANCE. show builds an AlertDialog from a
 * PopupEvent: ShowPopup replaces any current alert, NoPopup dismisses the alert and the bottom
 * sheet, and other event types are ignored. The button click handlers pass the current alertDialog
 * to the popup's callbacks. onDestroy, run on ON_DESTROY when this object observes a lifecycle,
 * dismisses the alert, progress and sheet dialogs, and DismissTimer closes countdownDialog when it
 * finishes.
 */
package com.selrira.consors.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.otp.timer.PopupEvent;

import android.app.Activity;
import com.selrira.consors.R;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class InfoUtil implements LifecycleObserver {
    public static final InfoUtil INSTANCE = new InfoUtil();
    /**
     * Runs for 3000 ms with ticks every 1000 ms. onTick is empty, so only onFinish, about three
     * seconds after start, has an effect.
     */
    public static final DismissTimer countdownTimer = new DismissTimer(3000L, 1000L);
    /**
     * Dismissed and cleared by dismissSheet, which both NoPopup and onDestroy reach.
     */
    public static BottomSheetDialog bottomSheet;
    /**
     * The one alert show manages. It is replaced on each ShowPopup and read by the click handlers
     * when a button is pressed.
     */
    public static AlertDialog alertDialog;
    /**
     * Only the timer's onFinish dismisses and clears this dialog.
     */
    public static AlertDialog countdownDialog;
    /**
     * Only onDestroy dismisses and clears this dialog.
     */
    public static ProgressDialog progressDialog;

    public static final class DismissTimer extends CountDownTimer {
        public DismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            // Called from within onFinish, so the timer has already finished. It then dismisses
            // the dialog if there is one.
            InfoUtil.countdownTimer.cancel();
            AlertDialog countdownDialog = InfoUtil.countdownDialog;
            if (countdownDialog != null) {
                countdownDialog.dismiss();
            }
            // Cleared after dismissal so a later finish does not dismiss the same dialog again.
            InfoUtil.countdownDialog = null;
        }

        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * The click handlers use whatever alertDialog holds at click time, not the dialog built for
     * this popup. A null alertDialog fails the check, and the cast requires a ShowPopup. The
     * Integer argument is the index of the button clicked.
     */
    public static final void onNegativeClick(PopupEvent popupEvent, View view) {
        Intrinsics.checkNotNullParameter(popupEvent, "$popUp");
        Function2<AlertDialog, Integer, Unit> callback = ((PopupEvent.ShowPopup) popupEvent).getNegativeCallback();
        AlertDialog dialog = alertDialog;
        Intrinsics.checkNotNull(dialog);
        callback.invoke(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    public static final void onPositiveClick(PopupEvent popupEvent, View view) {
        Intrinsics.checkNotNullParameter(popupEvent, "$popUp");
        Function2<AlertDialog, Integer, Unit> callback = ((PopupEvent.ShowPopup) popupEvent).getPositiveCallback();
        AlertDialog dialog = alertDialog;
        Intrinsics.checkNotNull(dialog);
        callback.invoke(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Used by the one-button layout and behaves like onPositiveClick, passing BUTTON_POSITIVE to
     * the positive callback.
     */
    public static final void onSingleButtonClick(PopupEvent popupEvent, View view) {
        Intrinsics.checkNotNullParameter(popupEvent, "$popUp");
        Function2<AlertDialog, Integer, Unit> callback = ((PopupEvent.ShowPopup) popupEvent).getPositiveCallback();
        AlertDialog dialog = alertDialog;
        Intrinsics.checkNotNull(dialog);
        callback.invoke(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Safe to call with no alert showing. Clearing the field makes later button clicks fail their
     * null check instead of acting on a closed dialog.
     */
    public final void dismissAlert() {
        AlertDialog dialog = alertDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        alertDialog = null;
    }

    public final void dismissSheet() {
        AppCompatDialog sheet = bottomSheet;
        if (sheet != null) {
            sheet.dismiss();
        }
        bottomSheet = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        // The alert, the progress dialog and the sheet are each dismissed and cleared, so the
        // static fields keep no dialog past the lifecycle's destroy.
        dismissAlert();
        ProgressDialog progress = progressDialog;
        if (progress != null) {
            progress.dismiss();
        }
        progressDialog = null;
        dismissSheet();
    }

    public final void show(final Context context, final PopupEvent popupEvent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(popupEvent, "popUp");
        // Event types other than ShowPopup and NoPopup return without touching any dialog.
        if (!(popupEvent instanceof PopupEvent.ShowPopup)) {
            if (popupEvent instanceof PopupEvent.NoPopup) {
                dismissAlert();
                dismissSheet();
                return;
            }
            return;
        }
        // The previous alert is dismissed before the static reference is overwritten, so at most
        // one alert shown by this method stays open.
        dismissAlert();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        final PopupEvent.ShowPopup showPopup = (PopupEvent.ShowPopup) popupEvent;
        // Stays null when the popup has no negative text, so the negative button is shown with no
        // label but is still clickable.
        String negativeLabel = null;
        // Alert type ordinal 0 gets both buttons. Every other type inflates the same layout but
        // wires only the positive button and hides the negative view.
        if (showPopup.getAlertType().ordinal() == 0) {
            // Inflated without a parent, so the layout's root parameters are ignored and the
            // dialog's window width set later decides the width.
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_info_alert, null, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.…_info_alert, null, false)");
            View findViewById = inflate.findViewById(R.id.title_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById, "dialog.findViewById(R.id.title_tv)");
            TextView textView = (TextView) findViewById;
            View findViewById2 = inflate.findViewById(R.id.message_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "dialog.findViewById(R.id.message_tv)");
            TextView textView2 = (TextView) findViewById2;
            View findViewById3 = inflate.findViewById(R.id.positive_btn_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "dialog.findViewById(R.id.positive_btn_tv)");
            TextView textView3 = (TextView) findViewById3;
            View findViewById4 = inflate.findViewById(R.id.negative_btn_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "dialog.findViewById(R.id.negative_btn_tv)");
            TextView textView4 = (TextView) findViewById4;
            textView.setText(showPopup.getTitle());
            textView2.setText(showPopup.getMessage());
            // toUpperCase with no argument uses the device's default locale, so the button text
            // can differ between locales.
            String upperCase = showPopup.getPositiveText().toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase()");
            textView3.setText(upperCase);
            // The listener holds the event passed in, not the cast copy, and onPositiveClick casts
            // it back when the button is clicked.
            textView3.setOnClickListener(view2 -> onPositiveClick(popupEvent, view2));
            String str2 = showPopup.getNegativeText();
            if (str2 != null) {
                negativeLabel = str2.toUpperCase();
                Intrinsics.checkNotNullExpressionValue(negativeLabel, "this as java.lang.String).toUpperCase()");
            }
            textView4.setText(negativeLabel);
            textView4.setOnClickListener(view2 -> onNegativeClick(popupEvent, view2));
            builder.setView(inflate);
            alertDialog = builder.create();
        } else {
            // This branch requires context to be an Activity, or the cast throws.
            View inflate2 = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_bottom_info_alert, null);
            Intrinsics.checkNotNullExpressionValue(inflate2, "context as MainActivity)\u2026                        )");
            View findViewById5 = inflate2.findViewById(R.id.title_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "dialog.findViewById(R.id.title_tv)");
            TextView textView5 = (TextView) findViewById5;
            View findViewById6 = inflate2.findViewById(R.id.message_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "dialog.findViewById(R.id.message_tv)");
            TextView textView6 = (TextView) findViewById6;
            View findViewById7 = inflate2.findViewById(R.id.positive_btn_tv);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "dialog.findViewById(R.id.positive_btn_tv)");
            TextView textView7 = (TextView) findViewById7;
            textView5.setText(showPopup.getTitle());
            textView6.setText(showPopup.getMessage());
            String upperCase3 = showPopup.getPositiveText().toUpperCase();
            Intrinsics.checkNotNullExpressionValue(upperCase3, "this as java.lang.String).toUpperCase()");
            textView7.setText(upperCase3);
            textView7.setOnClickListener(view2 -> onSingleButtonClick(popupEvent, view2));
            // GONE removes the negative button from the layout entirely, not just from view, so
            // the positive button lays out alone.
            inflate2.findViewById(R.id.negative_btn_tv).setVisibility(View.GONE);
            builder.setView(inflate2);
            alertDialog = builder.create();
        }
        // ColorDrawable(0) is fully transparent, and the 60 px inset on every side leaves a
        // transparent margin around the dialog content.
        InsetDrawable insetDrawable = new InsetDrawable(new ColorDrawable(0), 60);
        AlertDialog alertDialog1 = alertDialog;
        Window window = null;
        if (alertDialog1 != null) {
            Window window2 = alertDialog1.getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawable(insetDrawable);
            }
        }
        AlertDialog alertDialog2 = alertDialog;
        if (alertDialog2 != null && (window = alertDialog2.getWindow()) != null) {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, so the dialog fills the
            // screen width, less the inset margins.
            window.setLayout(-1, -2);
        }
        AlertDialog alertDialog3 = alertDialog;
        if (alertDialog3 != null) {
            // Window settings are applied before show, and the cancel flags after it.
            alertDialog3.show();
        }
        AlertDialog alertDialog4 = alertDialog;
        if (alertDialog4 != null) {
            // With both flags off, neither the back button nor a touch outside closes the alert.
            // It stays open until a button callback, dismissAlert, a NoPopup event or onDestroy
            // closes it.
            alertDialog4.setCancelable(false);
        }
        AlertDialog alertDialog5 = alertDialog;
        if (alertDialog5 == null) {
            return;
        }
        alertDialog5.setCanceledOnTouchOutside(false);
    }
}
