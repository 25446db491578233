/*
 * Offers a settings entry that restores the saved backup after confirmation. The entry is enabled
 * only while BackupManager reports that a backup exists, checked on construction and on each bind
 * of the row. On OK it calls restoreBackup and shows a short toast for the outcome. Success is
 * reported as restored, a JSON error as a failed restore, and an IOException as no backup found.
 * It keeps no value of its own.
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

        // Enablement is checked at construction and again whenever the row is bound, so a backup
        // made on this screen enables the entry.
        refreshEnabled();
    }

    @Override
    protected void onBindView(View view) {
        // Refreshing before super binds the row means the row is drawn with the current enabled
        // state.
        refreshEnabled();
        super.onBindView(view);
    }

    private void refreshEnabled() {
        // Each check builds a new BackupManager and asks whether a backup exists; a false result
        // disables the row, so the restore dialog cannot be opened.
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
            try {
                backupManager.restoreBackup();
                Toast.makeText(getContext(), R.string.backup_restored, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.backup_restore_failed, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException is treated as a missing backup.
                Toast.makeText(getContext(), R.string.no_backup_found, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
