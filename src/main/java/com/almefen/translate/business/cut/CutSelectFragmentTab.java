package com.almefen.translate.business.cut;

/**
 * One tab of the cut picker: folderType "OTHER" lists scanned local audio, "-1" the folder
 * library; title is the tab text.
 */
public class CutSelectFragmentTab {
    public String folderType;
    public String title;

    public CutSelectFragmentTab(String folderType, String title) {
        this.folderType = folderType;
        this.title = title;
    }
}
