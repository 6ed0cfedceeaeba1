package com.almefen.translate.api.folder;

import com.almefen.translate.api.db.entity.FileEntity;

/**
 * A library entry as the lists show it. isPlaying marks the row playing inline, isChecked a row
 * selected in batch edit or merge, index the 1-based merge order (0 = none), homeCellType the home
 * list row kind (0 file, 1 header, other no-data; header and no-data rows have no entity).
 */
public class FileCellBean {
    public FileEntity entity;
    public boolean isPlaying;
    public boolean isChecked;
    public int index;
    public int homeCellType;

    public FileCellBean() {
    }

    public FileCellBean(FileEntity entity) {
        this.entity = entity;
    }
}
