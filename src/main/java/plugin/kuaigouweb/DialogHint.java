/*
 * Builds and shows one modal hint dialog from the dialog_hint layout, with an optional cancel
 * button, and sends button taps to a caller-supplied listener. The static mHintDialog field holds
 * the current dialog. showDialogForHint cancels any visible one before creating the next. The
 * buttons never close the dialog themselves, so a listener has to call dismissDialogForHint to
 * close it.
 */
package plugin.kuaigouweb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogHint {

	/**
	 * Only the latest dialog is referenced; an older one is cancelled before this field is
	 * overwritten.
	 */
	static Dialog mHintDialog;

	public static void showDialogForHint(final Context context,String content,boolean showCancel,boolean cancelable,final DialogHintListener dialogHintListener){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
		View left = view.findViewById(R.id.dialog_hint_left_btn);
		View right = view.findViewById(R.id.dialog_hint_right_btn);
		View line = view.findViewById(R.id.dialog_hint_split_line);
		TextView dialog_hint_content = (TextView) view.findViewById(R.id.dialog_hint_content);
		dialog_hint_content.setText(content);
		// With showCancel false, the left button and the divider are both hidden, leaving only the
		// right (ok) button.
		if(!showCancel){
			left.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHintListener.cancel(v);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogHintListener.ok(v);
			}
		});
		// Must run before the field is reassigned, otherwise a visible dialog would lose its only
		// reference and could no longer be closed here.
		DialogHint.dismissDialogForHint();
		mHintDialog = new Dialog(context, R.style.dialog_show_style);
		mHintDialog.getWindow().setTitle(null);
		mHintDialog.getWindow().setDimAmount(0.42f);
		mHintDialog.setCancelable(cancelable);
		mHintDialog.setContentView(view);
		if (!mHintDialog.isShowing()) {
			mHintDialog.show();
		}
		// The back key dismisses the dialog without calling the listener's cancel. Returning false
		// lets the default key handling run as well.
		mHintDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mHintDialog.dismiss();
				}
				return false;
			}
		});
	}

	public static void dismissDialogForHint() {
		if (mHintDialog != null && mHintDialog.isShowing()) {
			mHintDialog.cancel();
		}
	}

	public static interface DialogHintListener {
        public abstract void ok(View v);
        public abstract void cancel(View v);
	}

}
