/*
 * Provides a settings entry that asks for confirmation and then writes a backup. When the dialog
 * closes with OK, it calls BackupManager.createBackup, shows a long toast naming the backup path
 * and puts the same message in the summary. Any exception is printed and reported with a short
 * failure toast. The entry stores no value of its own, so its initial-value hook is empty.
 */
package de.zenvevex.helloworld.watchmyshape.setting_dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.backup.BackupManager;
import de.zenvevex.helloworld.watchmyshape.backup.BaseBackup;

public class CreateBackupDialogPreference extends DialogPreference {

    public CreateBackupDialogPreference(Context context) {
        this(context, null);
    }

    public CreateBackupDialogPreference(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);

        setDialogMessage(R.string.message_create_backup);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);
    }


    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {

    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            BackupManager backupManager = new BackupManager(getContext());
            try {
                backupManager.createBackup();
                // The path shown is built here from backupDir and the file name wms.backup rather
                // than returned by createBackup, so the two must stay in step.
                String backupFilePath = BaseBackup.backupDir.toString() + "/wms.backup";
                String message = getContext().getString(R.string.backup_successful, backupFilePath);
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                // Setting the summary keeps the last success visible on the settings row after the
                // toast is gone.
                setSummary(message);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.backup_failed, Toast.LENGTH_SHORT).show();
            }
        }

    }


}
