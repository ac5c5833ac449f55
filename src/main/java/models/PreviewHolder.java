/*
 * Pairs a File with an Android View; both are set at construction and, with only getters exposed,
 * never reassigned.
 */
package models;

import android.view.View;

import java.io.File;

public class PreviewHolder {
    private File file;
    private View view;

    public PreviewHolder(File file, View view) {
        this.file = file;
        this.view = view;
    }

    public File getFile() {
        return this.file;
    }

    public View getView() {
        return this.view;
    }
}
