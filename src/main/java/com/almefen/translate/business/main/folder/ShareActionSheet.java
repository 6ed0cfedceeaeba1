/*
 * Bottom sheet that shares one recording entity in three ways: the audio file itself, its
 * transcript as plain text, or the transcript rebuilt as a Word document. Each option row goes
 * through onItemClick. The two transcript options first check for a text path and, if there is
 * none, open the editor instead of sharing. The Word option reads the transcript line by line,
 * writes a .docx with Apache POI and then reuses shareFileTo. All three shares end in a system
 * chooser for an ACTION_SEND intent that carries the file as EXTRA_STREAM.
 */
package com.almefen.translate.business.main.folder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellalin.kit.utils.RDDevUtils;
import com.sellalin.kit.utils.app.logger.RDLogger;
import com.sellalin.kit.utils.app.toast.RDToastUtils;
import com.sellalin.kit.utils.common.RDFileIOUtils;
import com.sellalin.kit.utils.common.RDFileUtils;
import com.almefen.translate.Const;
import com.almefen.translate.R;
import com.almefen.translate.api.db.entity.FileEntity;
import com.almefen.translate.business.edit.EditIndexActivity;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

@SuppressLint("NonConstantResourceId")
public class ShareActionSheet extends Dialog {
    public static final String TAG = ShareActionSheet.class.getSimpleName();

    /**
     * Must be an Activity when a transcript option is picked with no text path, because it is cast
     * to Activity to open the editor.
     */
    public final Context mContext;
    /**
     * Entity whose audio path and transcript path drive every option.
     */
    public final FileEntity mEntity;

    public ShareActionSheet(@NonNull Context context, FileEntity entity, IUploadListener uploadListener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mEntity = entity;
        init();
        ButterKnife.bind(this, this);
    }

    @OnClick({R.id.tvCancel})
    public void onCancelClick() {
        dismiss();
    }


    public final void init() {
        setContentView(R.layout.dialog_folder_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.llFile, R.id.llWord, R.id.llTxt})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.llFile: {
                shareFileTo(mEntity.getPath());
            }
            break;
            case R.id.llWord: {
                shareWordTo();
            }
            break;
            case R.id.llTxt: {
                shareTxtTo();
            }
            break;
        }

        dismiss();
    }

    public final void shareFileTo(String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The type follows the extension, e.g. audio/mpeg for an mp3; an unknown extension is sent
        // as any type.
        String type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(RDFileUtils.getFileExtension(filePath).toLowerCase());
        shareIntent.setType(type != null ? type : "*/*");
        File file = new File(filePath);

        Uri data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = RDDevUtils.getUriForFile(file);
        } else {
            data = Uri.fromFile(new File(mEntity.getPath()));
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, data);
        // The chooser title is the file's name.
        mContext.startActivity(Intent.createChooser(shareIntent, RDFileUtils.getFileName(file)));
        dismiss();
    }


    public final void shareWordTo() {
        // Without a transcript there is nothing to convert, so the editor opens to create one.
        if (StringUtils.isBlank(mEntity.getTextPath())) {
            EditIndexActivity.startActivity((Activity) mContext, mEntity.getId());
            dismiss();
            return;
        }

        // The document is named after the audio's base name. For example, "rec/meeting.m4a"
        // becomes DOC_DIR + "meeting.docx". An existing file of that name is rewritten.
        String fileName = RDFileUtils.getFileNameNoExtension(mEntity.getPath());
        String dirPath = Const.DOC_DIR;
        RDFileUtils.createOrExistsDir(dirPath);
        String filePath = dirPath + "" + fileName + ".docx";
        RDFileUtils.createOrExistsFile(new File(filePath));

        // Read and write errors are logged and shown to the user as a toast. The try closes the
        // transcript stream.
        try (InputStream inputStream = RDFileIOUtils.getFileInputStream(mEntity.getTextPath())) {
            List<String> list = getContent(inputStream);
            writeWordFile(filePath, list, "");
        } catch (Exception e) {
            RDLogger.eTag(TAG, e);
            RDToastUtils.normal("生成word文件失败");
        }

        shareFileTo(filePath);
    }

    /**
     * Reads UTF-8 lines and adds CR LF to each one, so a two-line file gives two entries that each
     * end in CR LF. A null stream gives an empty list.
     */
    public final List<String> getContent(InputStream inputStream) throws IOException {
        List<String> list = new ArrayList<>();

        if (inputStream != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String text = line + "\r\n";
                list.add(text);
            }
        }

        return list;
    }

    public final void shareTxtTo() {
        if (StringUtils.isBlank(mEntity.getTextPath())) {
            EditIndexActivity.startActivity((Activity) mContext, mEntity.getId());
            dismiss();
            return;
        }

        // Shares the transcript file directly as text/plain. The Uri follows the same version rule
        // as shareFileTo.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        File file = new File(mEntity.getTextPath());

        Uri data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = RDDevUtils.getUriForFile(file);
        } else {
            data = Uri.fromFile(new File(mEntity.getTextPath()));
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, data);
        mContext.startActivity(Intent.createChooser(shareIntent, RDFileUtils.getFileName(file)));
        dismiss();
    }


    /**
     * Puts all lines in one left-aligned paragraph with a single run and a carriage return after
     * each line. The run is set to 14 pt after the loop, so that size covers the whole text.
     */
    public final void writeWordFile(String wordPath, List<String> list, String imageCodePath) {
        XWPFDocument document = new XWPFDocument();

        OutputStream os = null;
        BufferedOutputStream bos = null;
        try {

            // Opening this stream truncates any existing file, so each call replaces the previous
            // document.
            os = new FileOutputStream(new File(wordPath));
            bos = new BufferedOutputStream(os, 1024);
            XWPFParagraph paragraph = document.createParagraph();
            paragraph.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun run = paragraph.createRun();
            for (String line : list) {
                run.setText(line);
                run.addCarriageReturn();
            }
            run.setFontSize(14);
            document.write(os);
            os.close();
            bos.close();
        } catch (Exception e) {
            RDLogger.eTag(TAG, e);
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
