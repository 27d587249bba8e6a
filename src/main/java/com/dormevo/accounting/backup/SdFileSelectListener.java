/*
 * Turns the index picked in the backup-file dialog into a path inside the backup folder and starts
 * the restore from that file.
 */
package com.dormevo.accounting.backup;

import com.dormevo.product.library.dialog.OnSelectListener;

final class SdFileSelectListener
        implements OnSelectListener {
    private final String[] files;
    final RestoreSourceListener parent;

    SdFileSelectListener(final RestoreSourceListener p, final String[] fn) {
        super();
        parent = p;
        files = fn;
    }

    @Override
    public final void onSelect(final Object data) {
        Integer indexInt = (Integer) data;
        // files must be the array shown in the dialog, or the index points at the wrong name or
        // out of range.
        String fileName = parent.backup.backupDir + "/" + files[indexInt];
        parent.backup.restoreFromFile(fileName);
    }
}
