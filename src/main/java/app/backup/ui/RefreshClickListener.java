/*
 * Dialog button handler that resets a BackupActivity list and closes the dialog. It reaches the
 * activity and its adapter through the DialogHandler it holds.
 */
package app.backup.ui;

import android.content.DialogInterface;

import lanrotra.recoverdeletedphoto.restoredeleteddata.datarecoverapp.appbackuprestore.BackupActivity;

public class RefreshClickListener implements DialogInterface.OnClickListener {
    public final BackupActivity.DialogHandler owner;
    public RefreshClickListener(final BackupActivity.DialogHandler owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        // Selections are cleared before notifying the adapter so the redraw shows no checked rows,
        // and then the activity view is refreshed.
        this.owner.activity.adapter.clearSelections();
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.refreshView();
        dialogInterface.dismiss();
    }
}
