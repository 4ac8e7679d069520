/*
 * Builds a titleless dialog from the message_dialog layout and lets callers fill it piece by
 * piece. The text and image setters show their view only for a non-null value and hide it
 * otherwise. Each action setter shows its button and makes a click close the dialog before running
 * the task.
 */
package com.zenrador.fismobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cbi.fismobile.R;
import com.zenrador.util.TaskCallback;

/**
 * A dialog with a message, a caption and an image, each shown once set, and up to two buttons:
 * each closes the dialog and then runs its task, if it has one.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context) {
        super(context, R.style.FIS_Dialog_NoTitle);
        // The content view is set here so every setter can find its views right after
        // construction.
        setContentView(R.layout.message_dialog);
    }

    public void setMessage(CharSequence message) {
        setShownText(R.id.message, message);
    }

    public void setCaption(String caption) {
        setShownText(R.id.caption, caption);
    }

    public void setBitmap(Bitmap bitmap) {
        ImageView image = findViewById(R.id.image);
        image.setImageBitmap(bitmap);
        image.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
    }

    public void setPrimaryAction(TaskCallback task) {
        setAction(R.id.primary, task);
    }

    public void setSecondaryAction(TaskCallback task) {
        setAction(R.id.secondary, task);
    }

    private void setShownText(int id, CharSequence text) {
        TextView view = findViewById(id);
        view.setText(text);
        // Only null hides the view; an empty text keeps it visible.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void setAction(int id, final TaskCallback task) {
        View button = findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the task runs, and a null task leaves the button as
                // a plain close button.
                dismiss();
                if (task != null) {
                    task.onFinished();
                }
            }
        });
    }
}
