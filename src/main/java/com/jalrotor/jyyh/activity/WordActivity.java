/*
 * Lets the user pick a .doc or .docx file found in folders under external storage and returns its
 * path to the caller. onCreate binds an empty list, shows a loading dialog and starts scanThread,
 * which walks the directory tree breadth-first, adds matches to wordData and then sends message 1.
 * The main-thread handler then dismisses the dialog and rebinds the list with the results. Tapping
 * an item sets RESULT_OK with extra "name" holding the file path and finishes.
 */
package com.jalrotor.jyyh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrotor.jyyh.R;
import com.jalrotor.jyyh.adapter.FolderDataRecycleAdapter;
import com.jalrotor.jyyh.bean.FileInfo;
import com.jalrotor.jyyh.utils.FileUtil;
import com.jalrotor.jyyh.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class WordActivity extends AppCompatActivity {
    private RecyclerView rvDoc;
    /**
     * Filled only by the scan thread and read on the main thread after message 1, plus by the item
     * click.
     */
    private ArrayList<FileInfo> wordData = new ArrayList<>();
    private ImageView img_back;

    private Dialog mDialog;
    /**
     * Kept so onDestroy can interrupt the scan.
     */
    private Thread scanThread;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan and drops a pending scan-finished message; one sent later is ignored by
        // the handler, so initData does not run after the screen is gone.
        scanThread.interrupt();
        handler.removeMessages(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Binds the adapter to a copy of the still-empty list; the handler calls initData again
        // once the scan ends.
        initData();
        mDialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
        scanThread = new Thread() {
            @Override
            public void run() {
                super.run();
                getFolderData();


            }
        };
        scanThread.start();
    }

    public void initData() {
        // Each call creates a new layout manager and adapter, replacing the previous ones.
        rvDoc = findViewById(R.id.rv_doc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDoc.setLayoutManager(linearLayoutManager);
        // 适配器持有一份副本，扫描线程只往 wordData 里添加
        FolderDataRecycleAdapter folderDataRecycleAdapter = new FolderDataRecycleAdapter(
                this, new ArrayList<>(wordData), false);
        rvDoc.setAdapter(folderDataRecycleAdapter);
        folderDataRecycleAdapter.setOnItemClickListener(new FolderDataRecycleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent mIntent = new Intent();
                //设置返回数据
                mIntent.putExtra("name", wordData.get(position).getFilePath());
                setResult(Activity.RESULT_OK, mIntent);
                finish();

            }
        });

    }

    public void getFolderData() {
        // The walk starts at the root of external storage.
        scanDirNoRecursion(Environment.getExternalStorageDirectory().toString());
        // Sent only after the scan returns, including when the root could not be listed or the
        // scan was stopped.
        handler.sendEmptyMessage(1);
    }


    /**
     * 非递归地逐层遍历目录，收集子目录中的.doc、.docx文件（顶层文件只打印）
     *
     * @param path 文件路径
     */
    public void scanDirNoRecursion(String path) {
        // Used as a FIFO queue, so folders are visited breadth-first: with root folders A and B,
        // where A contains A1, the order is A, B, A1.
        LinkedList<File> list = new LinkedList<File>();
        File dir = new File(path);
        File file[] = dir.listFiles();
        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            if (file[i].isDirectory()) {
                list.add(file[i]);
            } else {
                System.out.println(file[i].getAbsolutePath());
            }

        }
        File tmp;
        // 页面关闭时扫描线程被中断，停止遍历
        while (!list.isEmpty() && !Thread.currentThread().isInterrupted()) {
            tmp = list.removeFirst();//首个目录
            if (tmp.isDirectory()) {
                file = tmp.listFiles();
                // Unreadable folders return null and are skipped.
                if (file == null) {
                    continue;
                }
                for (int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()) {
                        list.add(file[i]);//目录则入列
                    } else {
                        // The match is case-sensitive, so "REPORT.DOC" is not collected.
                        if (file[i].getName().endsWith(".doc") || file[i].getName().endsWith(".docx")) {
                            FileInfo fileInfoFromFile = FileUtil.getFileInfoFromFile(new File(file[i].getAbsolutePath()));
                            wordData.add(fileInfoFromFile);
                        }
                    }
                }
            } else {
                System.out.println(tmp);
            }
        }
    }

    /**
     * Created on the main thread, so message 1 from the scan thread is handled there. It closes
     * the dialog and rebuilds the list, unless the screen is already destroyed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && !isDestroyed()) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                initData();
            }
        }
    };

    /**
     * A recursive, depth-first variant that also collects matches directly inside the given
     * folder. It does not check for interruption, and its stack depth grows with folder nesting.
     */
    public void recursionFile(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File file1 : files) {
            if (file1.isDirectory()) {
                recursionFile(file1);
            } else {
                if (file1.getName().endsWith(".doc") || file1.getName().endsWith(".docx")) {
                    FileInfo fileInfoFromFile = FileUtil.getFileInfoFromFile(new File(file1.getAbsolutePath()));
                    wordData.add(fileInfoFromFile);
                }
            }
        }
    }

}
