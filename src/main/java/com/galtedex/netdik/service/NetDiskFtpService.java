/*
 * Runs a queue of FTP downloads kept in the download database as a started, unbound Android
 * service, one transfer at a time, and reports progress through the application event bus and a
 * status-bar notification. onStartCommand and the event-bus actions post FINISH_DOWNLOAD to the
 * main-thread handler. The handler picks the first WAITING entry and calls download, which starts
 * a worker thread that connects the shared IDFFtpClient, transfers the file and passes the
 * resulting DownloadStatus to downloadResultAnalysis, which posts FINISH_DOWNLOAD again to start
 * the next entry. isDownloading, downloadList, downloadingIndex, the reused event object and the
 * two connectHolder instances are read and written from both the main thread and the worker
 * thread. The service stops itself when the queue is empty and isAlive has been cleared by action
 * 2113.
 */
package com.galtedex.netdik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.welvivo.util.ftpclient.DownloadStatus;
import com.welvivo.util.ftpclient.FileInfo;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.ProgressListener;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.util.IDFToast;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.db.DownloadInfo;
import com.galtedex.util.log.IDFLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NetDiskFtpService extends Service {
   
    private static String TAG = NetDiskFtpService.class.getSimpleName();
    private String CLIENT_ADDR = Environment.getExternalStorageDirectory().toString() + "/com.galtedex.netdisk/";
    /**
     * Subdirectory used to build every local save path: MyApplication.CLIENT_ADDR + "/" + package
     * name + "/" + NETDISKDIR + the part of the entry's file name after its last '/'; for example
     * a file name "a/b/report.pdf" is saved as .../netdisk/report.pdf.
     */
    private String NETDISKDIR = "netdisk/";
    /**
     * Most recently started worker thread; RESUME_DOWNLOAD interrupts it before starting the
     * requested entry.
     */
    private Thread downloadThread;
    private Thread downloadCheckThread;
    /**
     * Set true from the moment download() is called until its worker finishes or fails;
     * FINISH_DOWNLOAD does nothing while it is true, which keeps transfers to one at a time.
     */
    private Boolean isDownloading = false;
    /**
     * Snapshot of the current user's entries, reloaded from the database before most decisions;
     * downloadingIndex and the pause and resume loops index into whichever snapshot is current.
     */
    private List<DownloadInfo> downloadList = new ArrayList<DownloadInfo>();
    /**
     * Position in downloadList of the entry whose name the notification shows; UPDATE_PROCESS
     * checks it against the list size because the list may be reloaded in between.
     */
    private int downloadingIndex;
    private LoadType loadtype = LoadType.DOWNLOAD;
    /**
     * Credentials persisted under "serviceconfig" and changed by actions 2110 to 2112; only
     * startDownload reads them, while download() connects with the per-entry values in newHolder.
     */
    private String DownloadFtpName;
    private String DownloadFtpPwd;
    private String DownloadFtpAddr;
    /**
     * Single EventAction reused for progress, completion and result posts, so every post hands
     * subscribers the same mutated object; it is created lazily and replaced in the worker's catch
     * block.
     */
    private EventAction event;
    private NotificationManager mNmanager;
    private Notification mNotification;
    /**
     * One fixed id, so each progress update replaces the same notification and cancel removes it.
     */
    private final int NOTIFICATION_START_ID = 100;// 启动id号
    private SharedPreferences.Editor editer;
    private SharedPreferences settings;
    /**
     * Result of the last connect() call; stopService disconnects the client only when it is true.
     */
    private boolean isConnect=false;
    /**
     * 服务是否存活(每次退出去此变量置为false)
     */
    private boolean isAlive=false;
    /**
     * newHolder holds the host, user and password of the entry about to be downloaded and is
     * filled by the handler just before download(); oldHolder receives a field-by-field copy after
     * a successful connect.
     */
    private connectHolder newHolder=new connectHolder();
    private connectHolder oldHolder=new connectHolder();
    @Override
    public void onCreate() {
        IDFLog.d(TAG, "service onCreate");
        MyApplication.eventBus.register(this);
        settings = getSharedPreferences("serviceconfig", MODE_PRIVATE);
        editer = settings.edit();
        DownloadFtpName = settings.getString("service_user", null);
        DownloadFtpPwd = settings.getString("service_pwd", null);
        DownloadFtpAddr = settings.getString("service_addr", null);
        initNotification();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IDFLog.d(TAG, "service start");
        isAlive=true;
        downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype,
                Session.getInstance().getUserInfo().getUserCode());
        if (!IDFTextUtil.isNull(downloadList) && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                // While a transfer is running, the database row of that transfer keeps its LOADING
                // state.
                if (!isDownloading && downloadList.get(i).getLoadState().getValue() == LoadState.LOADING_STATE.getValue()) {
                    MyApplication.downloadHelper.updateDownloadStatus(downloadList.get(i).getResourceCode(), null,
                            LoadState.WAITING_STATE, loadtype);
                }
                downloadList.get(i).setLoadState(LoadState.WAITING_STATE);
            }
        }
        // Goes through the handler so the queue scan runs on the handler's thread, in order with
        // pause and resume messages.
        Message msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
        handler.sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; callers drive the service only through event-bus actions.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters so the stopped instance no longer receives actions.
        MyApplication.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches event-bus actions by numeric code; objects that are not EventAction, and codes
     * not listed, are ignored.
     */
    public void onEvent(Object action) {
        if (action instanceof EventAction) {
            EventAction eventAction = (EventAction) action;
            if (eventAction.getAction() == 2001) {
                // Action 2001 carries a List<DownloadInfo>; each entry is saved, the queue is
                // reloaded and FINISH_DOWNLOAD is posted only when idle, otherwise the running
                // worker's own FINISH_DOWNLOAD picks up the new entries later.
                List<DownloadInfo> sendList = (List<DownloadInfo>) (((EventAction) action).getObject());
                for (int i = 0; i < sendList.size(); i++) {
                    MyApplication.downloadHelper.save(sendList.get(i));
                }
                downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype,
                        Session.getInstance().getUserInfo().getUserCode());
                IDFToast.makeTextShort(getApplicationContext(), R.string.netdisk_add_download_task_sucess);
                IDFLog.d(TAG, "add download task");
                if(!isDownloading){
                    Message msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
                    handler.sendMessage(msg);
                }
            } else if (eventAction.getAction() == 2004) {
                // Action 2004 deletes the database row for the current user, then deletes the
                // local file built by the same naming rule as the handler, then pauses the client
                // transfer of the matching entry.
                MyApplication.downloadHelper.delete(((DownloadInfo) ((EventAction) action).getObject())
                        .getResourceCode(), null, loadtype, Session.getInstance().getUserCode());
                DownloadInfo info = (DownloadInfo) (((EventAction) action).getObject());
                File file = new File(MyApplication.CLIENT_ADDR + "/" + getPackageName() + "/" + NETDISKDIR,
                        info.getFileName().substring(info.getFileName().lastIndexOf("/") + 1));
                IDFLog.d(TAG, "remove download task");
                if (file.exists()) {
                    file.delete();
                }
                // downloadList is not reloaded here, so the entry just deleted from the database
                // is still found and its remote path can be paused.
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).getResourceCode().equals(info.getResourceCode())) {
                        IDFFtpClient.getInstance().pauseDownloads(downloadList.get(i).getDownloadPath());
                    }
                }
            } else if (eventAction.getAction() == 2110) {
                // Actions 2110, 2111 and 2112 each store one credential piece and commit
                // synchronously so it survives a restart of the service.
                this.DownloadFtpName = eventAction.getExtra();
                editer.putString("service_user", DownloadFtpName);
                editer.commit();
            } else if (eventAction.getAction() == 2111) {
                this.DownloadFtpPwd = eventAction.getExtra();
                editer.putString("service_pwd", DownloadFtpPwd);
                editer.commit();
            } else if (eventAction.getAction() == 2112) {
                this.DownloadFtpAddr = eventAction.getExtra();
                editer.putString("service_addr", DownloadFtpAddr);
                editer.commit();
            } else if (eventAction.getAction() == 2002) {
                // Pause and resume are forwarded to the handler so they run on the same thread as
                // FINISH_DOWNLOAD and cannot interleave with a queue scan.
                IDFLog.d(TAG, "pause download task");
                Message msg = handler.obtainMessage(PAUSE_DOWNLOAD, eventAction);
                handler.sendMessage(msg);
            } else if (eventAction.getAction() == 2003) {
                IDFLog.d(TAG, "resume download task");
                Message msg = handler.obtainMessage(RESUME_DOWNLOAD, eventAction);
                handler.sendMessage(msg);
            } else if (eventAction.getAction() == 2113) {
                // Action 2113 clears isAlive; if nothing is queued and no transfer runs, the
                // service stops now, otherwise FINISH_DOWNLOAD stops it once the queue comes back
                // empty.
                isAlive=false;
                IDFLog.d(TAG, "activity end itself");
                downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype,
                        Session.getInstance().getUserCode());
                if (downloadList.size() == 0&&!isDownloading) {
                    stopService();
                }
            }
        }
    }

    /**
     * Plain holder for one connection's host (optionally "host:port"), user name and password.
     */
    private final class connectHolder{
      public String connectHost;
      public String connectName;
      public String connectPwd;
    }
    /**
     * Marks the service busy before the worker starts, so a FINISH_DOWNLOAD handled in the
     * meantime is ignored; savedir is the full local file path, not just a directory.
     */
    private void download(final String downloadpath, final String savedir, final String resourceCode) {
        isDownloading = true;
        downloadThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Cuts the path after its last '/': "/x/pkg/netdisk/report.pdf" gives
                    // "/x/pkg/netdisk/", which is created with any missing parents.
                    String directory = savedir.substring(0, savedir.lastIndexOf("/") + 1);
                    File f = new File(directory);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    if(IDFTextUtil.isNull(oldHolder)){
                        oldHolder=newHolder;
                        isConnect=false;
                    }
                    isConnect=false;
                    //如果当前没有连接或者当前的连接信息和下一次连接信息不同，就重新连接.
                    if(!isConnect||!oldHolder.connectHost.equals(newHolder.connectHost)||!oldHolder.connectName.equals(newHolder.connectName)||!oldHolder.connectPwd.equals(newHolder.connectPwd)){
                        
                        if(isConnect){
                            IDFFtpClient.getInstance().disconnect();
                        }
                        // "host:2121" connects on port 2121 and a bare "host" on port 21; a
                        // non-numeric port throws NumberFormatException, which the catch block
                        // turns into a FAILED entry.
                        String[] hostPort = newHolder.connectHost.split(":");
                        IDFFtpClient.configure(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 21, newHolder.connectName, newHolder.connectPwd, "UTF-8", "iso-8859-1");
                        isConnect=IDFFtpClient.getInstance().connect();
                    }
                   
                    if(isConnect){
                        // The row is marked LOADING only after a successful connect;
                        // onStartCommand later turns LOADING rows back into WAITING.
                        MyApplication.downloadHelper.updateDownloadStatus(resourceCode, null, LoadState.LOADING_STATE,
                                loadtype);
                        isDownloading = true;
                        // Copies the strings into oldHolder's own fields rather than sharing the
                        // object, so the handler overwriting newHolder for the next entry does not
                        // change what oldHolder records.
                        oldHolder.connectHost=newHolder.connectHost;
                        oldHolder.connectName=newHolder.connectName;
                        oldHolder.connectPwd=newHolder.connectPwd;
                        // The client call blocks this worker thread until the transfer returns,
                        // and the listener below is invoked for progress reports.
                        DownloadStatus downloadStatus = IDFFtpClient.getInstance().download(downloadpath, savedir, new ProgressListener() {
                            @Override
                            public void onSize(FileInfo size) {
                                IDFLog.d(TAG, "下载进度：" + size.getProcess());
                                if (event == null) {
                                    event = new EventAction(2006, null, Long.valueOf(size.getProcess()));
                                }
                                if (!IDFTextUtil.isNull(MyApplication.eventBus)) {
                                    MyApplication.downloadHelper.update(resourceCode, null, size.getProcess(), loadtype, Session.getInstance()
                                            .getUserInfo().getUserCode());
                                    event.setAction(2006);
                                    event.setExtra(resourceCode);
                                    event.setProcess(size.getProcess());
                                    MyApplication.eventBus.post(event);
                                    Message msg = handler.obtainMessage(UPDATE_PROCESS, Integer.valueOf((int) size.getProcess()));
                                    handler.sendMessage(msg);
                                }
                                // At 100 percent the toast is posted to the handler's thread,
                                // action 2005 with 100 is posted, the row is marked COMPLETE and
                                // the notification is cancelled.
                                if (size.getProcess() >= 100) {
                                    handler.post(new Runnable() {
                                        public void run() {
                                            IDFToast.makeTextShort(getApplicationContext(), getResources().getString(R.string.download_finish));
                                        }
                                    });
                                    event.setAction(2005);
                                    event.setProcess(100);
                                    MyApplication.eventBus.post(event);
                                    MyApplication.downloadHelper.updateDownloadStatus(resourceCode, null, LoadState.COMPLETE_STATE, loadtype);
                                    mNmanager.cancel(NOTIFICATION_START_ID);
                                }
                            }
                        });
                        // The next download starts only now that this one has finished with the shared client.
                        isDownloading = false;
                        downloadResultAnalysis(downloadStatus, savedir, resourceCode);
                        IDFLog.d(TAG, "finish download");
                    } else {
                        // The failed entry is no longer WAITING, so the FINISH_DOWNLOAD sent by
                        // downloadResultAnalysis moves on to the next WAITING entry instead of
                        // retrying it.
                        MyApplication.downloadHelper.updateDownloadStatus(resourceCode, null, LoadState.FAILED_STATE, loadtype);
                        isDownloading = false;
                        downloadResultAnalysis(DownloadStatus.FTP_Connected_Failed, savedir, resourceCode);
                    }

                } catch (Exception e) {
                    // Any exception in the worker, from directory creation to the transfer, ends
                    // here: isDownloading is cleared first so the FINISH_DOWNLOAD sent at the end
                    // is not ignored, action 2000 is posted with the resource code, the row is
                    // marked FAILED and the queue continues.
                    IDFLog.e(TAG, e.getStackTrace());
                    isDownloading = false;
                    IDFLog.e(TAG, "download error");
                    if (!IDFTextUtil.isNull(MyApplication.eventBus)) {
                        event = new EventAction(2000, null, Long.valueOf(0));
                        event.setAction(2000);
                        if (!IDFTextUtil.isNull(resourceCode)) {
                            event.setExtra(resourceCode);
                        }
                        MyApplication.eventBus.post(event);
                        mNmanager.cancel(NOTIFICATION_START_ID);
                    }
                    MyApplication.downloadHelper.updateDownloadStatus(resourceCode, null, LoadState.FAILED_STATE, loadtype);
                    handler.sendMessage(handler.obtainMessage(FINISH_DOWNLOAD, null));
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Turns a finished transfer's status into events, toasts and database updates; each status
     * listed in the switch ends by sending FINISH_DOWNLOAD so the next WAITING entry starts.
     */
    private void downloadResultAnalysis(DownloadStatus downloadStatus, String local, String resourceCode) {
        if (event == null) {
            event = new EventAction(2006, null, Long.valueOf(0));
        }
        switch (downloadStatus) {
            // A missing remote file posts 2115 and then 2002 on the same object with the resource
            // code; 2002 is the code onEvent treats as a pause request.
            case Remote_File_Noexist:
                IDFToast.makeTextShort(getApplicationContext(), R.string.netdisk_remote_file_noexist);
                event.setAction(2115);
                event.setExtra(resourceCode);
                MyApplication.eventBus.post(event);
                event.setAction(2002);
                event.setExtra(resourceCode);
                MyApplication.eventBus.post(event);
                Message msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
                handler.sendMessage(msg);
                break;
            // A file already present locally is reported like a finished download: the database
            // percentage is set to 100, the notification shows 100 and action 2005 is posted.
            case File_Exits:
                if (!IDFTextUtil.isNull(MyApplication.eventBus)) {
                    MyApplication.downloadHelper.update(resourceCode, null, 100, loadtype, Session.getInstance().getUserInfo()
                            .getUserCode());
                    event.setExtra(resourceCode);
                    event.setProcess(100);
                    MyApplication.eventBus.post(event);
                    msg = handler.obtainMessage(UPDATE_PROCESS, 100);
                    handler.sendMessage(msg);
                }
                event.setAction(2005);
                event.setProcess(100);
                MyApplication.eventBus.post(event);
                msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
                handler.sendMessage(msg);
                break;
            // A local file larger than the remote one is deleted so a later attempt starts from
            // zero.
            case Local_Bigger_Remote:
                File f = new File(local);
                if (f.exists()) {
                    f.delete();
                }
                msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
                handler.sendMessage(msg);
                break;
            case FTP_Connected_Failed:
                IDFToast.makeTextShort(getApplicationContext(), R.string.netdisk_ftp_connected_failed);
                // falls through: as after a transfer, the next download starts
            case Download_New_Success:
            case Download_New_Failed:
            case Download_From_Break_Success:
            case Download_From_Break_Failed:
                msg = handler.obtainMessage(FINISH_DOWNLOAD, null);
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Message codes for the handler; FINISH_DOWNLOAD means "start the next WAITING entry if idle",
     * not that a particular transfer finished.
     */
    private static final int FINISH_DOWNLOAD = 1000;
    private static final int PAUSE_DOWNLOAD = 1001;
    private static final int RESUME_DOWNLOAD = 1002;
    private static final int UPDATE_PROCESS = 1003;

    /**
     * 文件下载进度handler
     */
    private Handler handler = new Handler() {

        // Runs on the thread that created the service, since the Handler was built with no Looper
        // argument, and serialises every queue decision there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ignored while busy; otherwise it reloads the queue and starts only the first
                // WAITING entry, e.g. states [PAUSE, WAITING, WAITING] start index 1; a non-empty
                // list with no WAITING entry starts nothing.
                case FINISH_DOWNLOAD:
                    if (isDownloading) {
                        break;
                    }
                    mNmanager.cancel(NOTIFICATION_START_ID);
                    downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype, Session
                            .getInstance().getUserInfo().getUserCode());
                    if (!IDFTextUtil.isNull(downloadList) && downloadList.size() > 0) {
                        for (int i = 0; i < downloadList.size(); i++) {
                            if (downloadList.get(i).getLoadState().getValue() == LoadState.WAITING_STATE.getValue()) {
                                downloadingIndex = i;
                                newHolder.connectHost=downloadList.get(i).getFtpHost();
                                newHolder.connectName=downloadList.get(i).getFtpUserCode();
                                newHolder.connectPwd=downloadList.get(i).getFtpPwd();
                                download(downloadList.get(i).getDownloadPath(), MyApplication.CLIENT_ADDR + "/" + getPackageName()
                                        + "/" + NETDISKDIR
                                        + downloadList.get(i).getFileName().substring(downloadList.get(i).getFileName().lastIndexOf("/") + 1),
                                        downloadList.get(i).getResourceCode());
                                break;
                            }
                        }
                    } else {
                        // The service ends itself only after the activity has sent 2113.
                        if (downloadList.size() == 0&&!isAlive) {
                            stopService();
                        }
                    }
                    break;
                // Pauses the client transfer of the entry whose resource code matches the event
                // extra and marks it PAUSE; the FINISH_DOWNLOAD that follows is ignored while the
                // worker still has isDownloading set, in which case the worker's own
                // FINISH_DOWNLOAD starts the next entry.
                case PAUSE_DOWNLOAD:
                    downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype, Session
                            .getInstance().getUserCode());
                    EventAction eventAction = (EventAction) msg.obj;
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (downloadList.get(i).getResourceCode().equals(eventAction.getExtra())) {
                            IDFFtpClient.getInstance().pauseDownloads(downloadList.get(i).getDownloadPath());
                            MyApplication.downloadHelper.updateDownloadStatus(downloadList.get(i).getResourceCode(), null,
                                    LoadState.PAUSE_STATE, loadtype);
                        }
                    }
                    Message msg1 = handler.obtainMessage(FINISH_DOWNLOAD, eventAction.getExtra());
                    handler.sendMessage(msg1);
                    break;
                // Pauses any LOADING transfer and puts it back to WAITING, interrupts the current
                // worker, then calls download() directly for the requested entry, bypassing the
                // isDownloading check that FINISH_DOWNLOAD uses.
                case RESUME_DOWNLOAD:
                    downloadList = MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 2, loadtype, Session
                            .getInstance().getUserCode());
                    eventAction = (EventAction) msg.obj;
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (downloadList.get(i).getLoadState().getValue() == LoadState.LOADING_STATE.getValue()) {
                            IDFFtpClient.getInstance().pauseDownloads(downloadList.get(i).getDownloadPath());
                            MyApplication.downloadHelper.updateDownloadStatus(downloadList.get(i).getResourceCode(), null,
                                    LoadState.WAITING_STATE, loadtype);
                        }
                    }
                    if (downloadThread != null) {
                        downloadThread.interrupt();
                    }
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (downloadList.get(i).getResourceCode().equals(eventAction.getExtra())) {
                            downloadingIndex = i;
                            newHolder.connectHost=downloadList.get(i).getFtpHost();
                            newHolder.connectName=downloadList.get(i).getFtpUserCode();
                            newHolder.connectPwd=downloadList.get(i).getFtpPwd();
                            download(downloadList.get(i).getDownloadPath(), MyApplication.CLIENT_ADDR + "/" + getPackageName() + "/"
                                    + NETDISKDIR
                                    + downloadList.get(i).getFileName().substring(downloadList.get(i).getFileName().lastIndexOf("/") + 1),
                                    downloadList.get(i).getResourceCode());
                        }
                    }
                    break;
                // Clearing defaults makes progress updates silent after the DEFAULT_ALL set in
                // initNotification; a fresh RemoteViews is built each time with the file name,
                // "N%" text and a 0 to 100 progress bar.
                case UPDATE_PROCESS:
                    mNotification.defaults &= 0;
                    mNotification.contentView = new RemoteViews(getPackageName(), R.layout.netdisk_saition_status_bar_content);
                    if (downloadList.size() > downloadingIndex) {
                        mNotification.contentView.setTextViewText(R.id.load_name, downloadList.get(downloadingIndex).getFileName());
                        mNotification.contentView.setTextViewText(R.id.dowloadStatue, msg.obj + "%");
                        mNotification.contentView.setProgressBar(R.id.pb, 100, (Integer) msg.obj, false);
                        mNmanager.notify(NOTIFICATION_START_ID, mNotification);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Configures the client with the stored credentials on port 21, then polls every 2000 ms: when
     * idle it starts the first entry whose progress is below 100 and removes it from downloadList,
     * returning once the list is empty or the thread is interrupted.
     */
    private void startDownload() {
        IDFFtpClient.configure(DownloadFtpAddr, 21, DownloadFtpName, DownloadFtpPwd, "UTF-8", "iso-8859-1");

        downloadCheckThread = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        if (downloadList.size() == 0) {
                            return;
                        }
                        IDFLog.d(TAG, "startDownload loop downloadList size " + downloadList.size() + "isDownloading "
                                + String.valueOf(isDownloading));
                        if (!isDownloading) {
                            for (int i = 0; i < downloadList.size(); i++) {
                                DownloadInfo info = downloadList.get(i);
                                if (info.getProcess() < 100) {
                                    download(info.getDownloadPath(),
                                            MyApplication.CLIENT_ADDR + "/" + getPackageName() + "/" + NETDISKDIR + info.getFileName().substring(info.getFileName().lastIndexOf("/") + 1),
                                            info.getResourceCode());
                                    downloadList.remove(i);
                                    break;
                                }
                            }
                        }
                        Thread.sleep(2000);
                        if (downloadList.size() == 0) {
                            return;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        downloadCheckThread.start();
    }

    /**
     * Builds the one notification reused for all progress updates; tapping the opt_btn view
     * launches an activity by the action string from resources, and FLAG_AUTO_CANCEL removes the
     * notification when it is clicked.
     */
    private void initNotification() {
        mNmanager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);// 通知管理器
        mNotification = new Notification(R.drawable.netdisk_download_small_icon, getString(R.string.netdisk_download_opt_text),
                System.currentTimeMillis());
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        mNotification.defaults = Notification.DEFAULT_ALL;
        mNotification.contentView = new RemoteViews(getPackageName(), R.layout.netdisk_saition_status_bar_content);
        final Intent intent = new Intent();
        intent.setAction(getResources().getString(R.string.activity_netdisk_download));
        PendingIntent pengingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotification.contentView.setOnClickPendingIntent(R.id.opt_btn, pengingIntent);
    }

    /**
     * Disconnects the shared client only when the last connect succeeded, logs and ignores any
     * error from that, and then stops the service, which leads to onDestroy unregistering from the
     * bus.
     */
    private void stopService() {
        if(isConnect){
            try {
                IDFFtpClient.getInstance().disconnect();
            } catch (Exception e) {
                IDFLog.e(TAG, e.getStackTrace());
            }
        }
        stopSelf();
    }
}
