package com.zenvenix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * This is a class of utility functions associated with Dialog's.
 */
public abstract class DialogUtils {

    /**
     * The message is formatted from the resource with messageParams. For example, "%1$d items"
     * with 3 gives "3 items".
     */
    public static ProgressDialog buildProgressDialog(Activity activity, int messageStringID,
            Object... messageParams) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(activity);

        progressDialog.setMessage(activity.getResources().getString(messageStringID, messageParams));
        // Shows a spinner with no progress value.
        progressDialog.setIndeterminate(true);
        // Back does not dismiss it, so the caller must dismiss it.
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Builds a notification dialog using the title message. The button text is the default for "OK".
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @return The new dialog.
     */
    public static AlertDialog buildNotificationDialog(Activity context, CharSequence titleMessage) {
        // The button text is the literal "OK", not a string resource.
        return DialogUtils.buildNotificationDialog(context, titleMessage, "OK");
    }

    /**
     * Builds a notification dialog using the title message and the given button text, without an icon.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @param buttonText
     *            The button text to display for the dialog.
     * @return The new dialog.
     */
    public static AlertDialog buildNotificationDialog(Activity context, CharSequence titleMessage, CharSequence buttonText) {
        // A null icon ID means the dialog has no icon.
        return DialogUtils.buildAlertDialog(context, titleMessage, buttonText, null);
    }

    /**
     * Builds an alert dialog using the text message, button title disply, and alert icon.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param alertMessage
     *            The message to display in the dialog.
     * @return The new dialog.
     */
    public static AlertDialog buildAlertDialog(Activity context, CharSequence alertMessage) {
        // Unlike the notification form, this overload adds the system alert icon.
        return DialogUtils.buildAlertDialog(context, alertMessage, "OK");
    }

    /**
     * Builds an alert dialog using the text message, button title disply, and alert icon.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @param buttonText
     *            The button text to display for the dialog.
     * @return The new alert dialog.
     */
    public static AlertDialog buildAlertDialog(Activity context, CharSequence titleMessage, CharSequence buttonText) {
        // The system alert icon is what separates alert dialogs from notification dialogs.
        return DialogUtils.buildAlertDialog(context, titleMessage, buttonText, android.R.drawable.ic_dialog_alert);
    }

    /**
     * Builds an alert dialog using the text message, button title disply, and alert icon as input.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @param buttonText
     *            The button text to display for the dialog.
     * @param iconDrawableID
     *            The drawable resource to use as the icon. If null, no icon is set.
     * @return The new alert dialog.
     */
    public static AlertDialog buildAlertDialog(Activity context, CharSequence titleMessage, CharSequence buttonText,
            Integer iconDrawableID) {
        // A neutral button with a null listener only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(titleMessage).setNeutralButton(buttonText, null);
        // Integer rather than int, so null can mean no icon.
        if (iconDrawableID != null) {
            builder.setIcon(iconDrawableID);
        }
        return builder.create();
    }

    /**
     * Creates an alert dialog that will finish the context with RESULT_CANCELED upon being dismissed.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @param buttonTextID
     *            The button text to display for the dialog.
     * @return The new alert dialog.
     */
    public static AlertDialog buildActivityErrorDialog(Activity context, CharSequence titleMessage, int buttonTextID) {
        return DialogUtils.buildActivityErrorDialog(context, titleMessage, buttonTextID, Activity.RESULT_CANCELED);
    }

    /**
     * Creates an alert dialog that will finish the context and return the input resultCode value on dismiss.
     * 
     * @param context
     *            The activity for which to display a dialog.
     * @param titleMessage
     *            The message to display in the dialog.
     * @param buttonTextID
     *            The button text to display for the dialog.
     * @param resultCode
     *            The result code to return from the activity.
     * @return The new alert dialog.
     */
    public static AlertDialog buildActivityErrorDialog(final Activity context, CharSequence titleMessage, int buttonTextID,
            final int resultCode) {
        // Here the button text is a string resource ID, not a CharSequence.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(titleMessage).setIcon(android.R.drawable.ic_dialog_alert)
                .setNeutralButton(buttonTextID, null).create();
        // Dismissal by any means, including the button or back, ends the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The result is set before finish() so it reaches the caller.
                context.setResult(resultCode);
                context.finish();

            }
        });
        return dialog;
    }

}
