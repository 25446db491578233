package de.zenvevex.helloworld.watchmyshape.setting_dialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import de.zenvevex.helloworld.watchmyshape.R;
import de.zenvevex.helloworld.watchmyshape.backup.BackupManager;

import java.io.IOException;

import org.json.JSONException;

public class RestoreBackupDialogPreference extends DialogPreference {

    public RestoreBackupDialogPreference(Context context) {
        this(context, null);
    }

    public RestoreBackupDialogPreference(Context context,
                                        AttributeSet attrs) {
        super(context, attrs);

        setDialogMessage(R.string.message_restore_backup);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        setDialogIcon(null);

        // Enablement is checked once at construction, so the entry stays disabled until recreated
        // even if a backup is made later.
        refreshEnabled();
    }

    private void refreshEnabled() {
        setEnabled(new BackupManager(getContext()).backupExists());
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
            // This toast is shown before restoreBackup runs, so it appears even when the restore
            // then fails.
            Toast.makeText(getContext(), R.string.backup_restored, Toast.LENGTH_SHORT).show();
            try {
                backupManager.restoreBackup();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException is treated as a missing backup and shows that message after the
                // earlier one.
                Toast.makeText(getContext(), R.string.no_backup_found, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
