/*
 * Runs a background Android service that queues local files for FTP upload to the net disk and
 * transfers them one at a time. Event-bus actions 2101, 2102, 2103, 2104 and 2113 become Handler
 * messages, so queue bookkeeping runs on the handler's thread while each transfer runs on its own
 * worker thread. For new files it first asks the net-disk agent for FTP targets and stores the
 * decoded host, account and remote path on each DownloadInfo and in the download database.
 * FINISH_UPLOAD then starts the first waiting row that has that data. The worker reuses one FTP
 * connection while the account matches, posts progress and reports the result; the shared
 * isUploading flag decides whether another upload may start.
 */
package com.galtedex.netdik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.widget.RemoteViews;

import com.welvivo.util.ftpclient.FileInfo;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.ProgressListener;
import com.welvivo.util.ftpclient.UploadStatus;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.IDFNetDiskAgent;
import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.dto.FtpInfo;
import com.galtedex.transport.netdisk.dto.NoticeResult;
import com.galtedex.transport.netdisk.dto.UploadFile;
import com.galtedex.transport.netdisk.dto.UploadFileJson;
import com.galtedex.transport.netdisk.dto.UploadResultJson;
import com.galtedex.transport.netdisk.requestparameters.ReportUploadResultParameters;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.Log;
import com.galtedex.util.db.DownloadInfo;
import com.galtedex.util.log.IDFLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NetDiskFtpUploadService extends Service {
	private static String TAG = "NetDiskFtpUploadService";
	/**
	 * Request entries built from sendList by getUploadPath; cleared on every add or resume event
	 * before being rebuilt.
	 */
	private List<UploadFile> uploadList = new ArrayList<UploadFile>();
	/**
	 * Rows that still need an FTP target; replaced by the event's list on action 2101, or given
	 * the single resumed row on action 2103.
	 */
	private List<DownloadInfo> sendList = new ArrayList<DownloadInfo>();
	/**
	 * One EventAction instance is reused for every bus post (progress, completion, list and result
	 * actions), each time with setAction changed, from both the worker and the handler.
	 */
	private EventAction event = new EventAction(2106,
			null, 0L);
	private String UpLoadFtpAddr;
	/**
	 * Worker of the current transfer; pause, resume and remove interrupt it.
	 */
	private Thread upLoadThread;
	/**
	 * Set before a worker starts and cleared by result analysis, failure handling, pause or
	 * removal; FINISH_UPLOAD starts a new upload only while it is false.
	 */
	private boolean isUploading = false;
	/**
	 * Whether the shared FTP client is connected; false forces a new connect before the next
	 * transfer.
	 */
	private boolean isConnect = false;
	private List<FtpInfo> ftplist;
	/**
	 * In-memory copy of the pending upload rows for the current user, reloaded from the database
	 * by most handler messages, so local state changes last only until the next reload.
	 */
	private List<DownloadInfo> uploadingList;
	private String currentResourceCode;
	/**
	 * newHolder gets the account of the file about to upload, oldHolder the account of the last
	 * successful connection; a mismatch makes the worker reconnect.
	 */
	private connectHolder newHolder;
	private connectHolder oldHolder;
	@SuppressWarnings("unused")
	private final int TEST = 1000;
	/**
	 * what codes for handler messages; each is handled in handleMessage.
	 */
	private final int FINISH_UPLOAD = 1001;
	private final int PAUSE_UPLAOD = 1002;
	private final int RESUME_UPLOAD = 1003;
	private final int ADD_UPLOAD = 1004;
	private final int REPORT_RESULT = 1005;
	private final int UPDATE_PROCESS = 1006;
	private final int REMOVE_UPLOAD = 1007;
	/**
	 * Shared carrier for REPORT_RESULT: session ID plus ret, which is 0 on success and -1 on
	 * failure.
	 */
	private ResultHolder retHolder;
	/**
	 * True after onStartCommand, false after action 2113; FINISH_UPLOAD stops the service only
	 * when it is false and no rows remain.
	 */
	private boolean isAlive = false;
	private String categoryID;
	private String ftpUserCode;
	/**
	 * Position in uploadingList of the running row, read by UPDATE_PROCESS for the notification
	 * name; -1 after completion keeps the last name shown.
	 */
	private int uploadingIndex = 0;
	private LoadType loadtype = LoadType.UPLOAD;
	private Long uploadFileType;// 上传文件的类型
	private String curUploadFileName;// 通知栏显示的当前上传文件名
	/**
	 * Same id is used to notify and to cancel, so there is one upload notification at a time.
	 */
	private static final int NOTIFICATION_START_ID = 99;
	private NotificationManager mNmanager;
	private Notification mNotification;
	private PendingIntent mClickIntent;

	/**
	 * Holders exist before any upload so the worker can compare and copy their fields; all fields
	 * start null.
	 */
	public NetDiskFtpUploadService() {
		retHolder = new ResultHolder();
		newHolder = new connectHolder();
		oldHolder = new connectHolder();
	}

	@Override
	public void onCreate() {
		IDFLog.d(TAG, "service onCreate");
		uploadingList = MyApplication.downloadHelper
				.getDownloadInfoByResourceCode(null, null, 2,
						loadtype, Session.getInstance().getUserCode());
		MyApplication.eventBus.register(this);
		initNotification();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		MyApplication.eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		IDFLog.d(TAG, "service start");
		isAlive = true;
		uploadingList = MyApplication.downloadHelper
				.getDownloadInfoByResourceCode(null, null, 2,
						loadtype, Session.getInstance().getUserCode());
		if (!IDFTextUtil.isNull(uploadingList) && uploadingList.size() > 0) {
			for (int i = 0; i < uploadingList.size(); i++) {
				uploadingList.get(i).setLoadState(LoadState.WAITING_STATE);
				MyApplication.downloadHelper.updateDownloadStatus(
						uploadingList.get(i).getResourceCode(), null,
						LoadState.WAITING_STATE, loadtype);
			}
		}
		Message msg = handler.obtainMessage(FINISH_UPLOAD, null);
		handler.sendMessage(msg);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Turns sendList into an upload request, sends it, and on a success code copies each returned
	 * FTP target onto the matching rows, then schedules if idle.
	 */
	private void getUploadPath() {
		for (int i = 0; i < sendList.size(); i++) {
			UploadFile file = new UploadFile();
			file.setFileId(sendList.get(i).getResourceCode());
			// Non-OTHER files get the local path's extension appended: name "holiday" with path
			// "/sdcard/a/b.jpg" gives "holiday.jpg", taken from the last dot.
			if (sendList.get(i).getFileType() != FileType.OTHER) {
				file.setFileName(sendList.get(i).getFileName()
						+ sendList
								.get(i)
								.getDownloadPath()
								.substring(
										sendList.get(i).getDownloadPath()
												.lastIndexOf(".")));
			} else {
				file.setFileName(sendList.get(i).getFileName());
			}
			// Size goes out as the decimal string of the content length.
			file.setFileSize(sendList.get(i).getContentLength() + "");
			file.setCategoryID(categoryID);
			file.setType(sendList.get(i).getFileType().getValue());
			uploadList.add(file);
		}
		UploadFileParameters parameter = new UploadFileParameters();
		parameter.setList(uploadList);
		parameter.setUserCode(Session.getInstance().getUserCode());
		IDFNetDiskAgent.getInstance().uploadNetDiskFile(parameter,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						UploadFileJson result = (UploadFileJson) baseJsonBean;
						if (result != null && result != null
								&& result.getSuccess() == 0) {
							// Targets are matched to rows by resource code against the returned
							// file id.
							ftplist = result.getFtplist();
							Log.e("1111111111111 upload ftplist",
									result.toString());
							for (int i = 0; i < ftplist.size(); i++) {
								for (int j = 0; j < uploadingList.size(); j++) {
									if (uploadingList
											.get(j)
											.getResourceCode()
											.equals(ftplist.get(i).getFileId())) {
										uploadingList.get(j).setFtpFileName(
												ftplist.get(i).getFileName());
										uploadingList.get(j).setFtpFilePath(
												ftplist.get(i).getFtpDir());
										uploadingList.get(j).setFtpHost(
												ftplist.get(i).getFtpHost());
										// User and password arrive Base64 encoded; flag 0 is
										// Base64.DEFAULT, and the bytes become a String in the
										// platform charset.
										uploadingList.get(j).setFtpUserCode(
												new String(Base64.decode(
														ftplist.get(i)
																.getFtpUser(), 0)));
										uploadingList.get(j).setFtpPwd(
												new String(Base64.decode(
														ftplist.get(i)
																.getFtpPwd(), 0)));
										uploadingList
												.get(j)
												.setPackageResourceID(
														ftplist.get(i)
																.getSessionID());
										uploadingList
												.get(j)
												.setUserCode(
														Session.getInstance()
																.getUserCode());
										// Matched rows leave sendList, so only files still without
										// a target stay in it.
										sendList.remove(uploadingList.get(j));
									}
								}
								// The database is updated for every returned target, even without
								// an in-memory match, because FINISH_UPLOAD reloads rows from
								// there.
								MyApplication.downloadHelper
										.updateftpinfo(
												ftplist.get(i).getFileId(),
												new String(Base64.decode(ftplist
														.get(i).getFtpUser(), 0)),
												new String(
														Base64.decode(
																ftplist.get(i)
																		.getFtpPwd(),
																0)),
												ftplist.get(i).getFtpHost(),
												ftplist.get(i).getFtpDir(),
												ftplist.get(i).getFileName(),
												ftplist.get(i).getSessionID());
							}
							// A running upload sends its own FINISH_UPLOAD when done, so
							// scheduling is triggered here only when idle.
							if (!isUploading) {
								Message msg = handler.obtainMessage(
										FINISH_UPLOAD, null);
								handler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(IDFError error) {
						// Errors change no state; the rows stay without FTP data and FINISH_UPLOAD
						// will not start them.
						super.onError(error);
					}

				});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Starts a worker that connects if needed, uploads localName to remotepath and reports
	 * progress and outcome for resourceCode under sessionID.
	 */
	private void upload(String localName, String remotepath,
			final String resourceCode, final String sessionID) {
		final String savedir = remotepath;
		final String uploadpath = localName;
		// Set before the thread starts so a FINISH_UPLOAD handled in the meantime cannot start a
		// second transfer.
		isUploading = true;
		upLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					isUploading = true;
					currentResourceCode = resourceCode;
					// A missing oldHolder is seeded from newHolder and treated as disconnected,
					// forcing a connect.
					if (IDFTextUtil.isNull(oldHolder)) {
						oldHolder = newHolder;
						isConnect = false;
					}
					// reconnect when not connected or the FTP account changed
					if (!isConnect
							|| !(oldHolder.connectHost
									.equals(newHolder.connectHost)
									&& oldHolder.connectName
											.equals(newHolder.connectName) && oldHolder.connectPwd
										.equals(newHolder.connectPwd))) {
						if (isConnect) {
							IDFFtpClient.getInstance().disconnect();
							isConnect = false;
						}
						// Host may carry a port: "host:2121" connects to port 2121, plain "host"
						// to 21.
						String[] hostPort = newHolder.connectHost.split(":");
						IDFFtpClient.configure(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 21,
								newHolder.connectName, newHolder.connectPwd,
								"UTF-8", "iso-8859-1");
						isConnect = IDFFtpClient.getInstance().connect();
					}
					IDFLog.e(TAG, "上传isConnect" + isConnect);
					if (isConnect) {
						// Remembering the connected account lets the next file on the same host
						// and account skip reconnecting.
						oldHolder.connectHost = newHolder.connectHost;
						oldHolder.connectName = newHolder.connectName;
						oldHolder.connectPwd = newHolder.connectPwd;
						MyApplication.downloadHelper.updateDownloadStatus(
								resourceCode, null, LoadState.LOADING_STATE,
								loadtype);
						for (int i = 0; i < uploadingList.size(); i++) {
							if (uploadingList.get(i).getResourceCode()
									.equals(resourceCode)) {
								uploadingList.get(i).setLoadState(
										LoadState.LOADING_STATE);
								break;
							}
						}
						// Blocks until the client finishes or stops; the listener's onSize
						// receives progress as a percentage.
						UploadStatus uploadStatus = IDFFtpClient.getInstance()
								.upload(uploadpath, savedir,
										new ProgressListener() {
											@Override
											public void onSize(FileInfo size) {
												System.out.println("上传进度："
														+ size.getProcess());
												IDFLog.d(TAG,
														"上传进度"
																+ size.getProcess());
												IDFLog.e(TAG, "上传uploadpath"
														+ uploadpath);
												if (event == null) {
													event = new EventAction(
															2106,
															null,
															size.getProcess());
												}
												// Each progress step is stored in the database,
												// posted as action 2106 with the resource code as
												// extra, and sent to the handler as an int for the
												// notification.
												if (!IDFTextUtil.isNull(MyApplication.eventBus)) {
													MyApplication.downloadHelper
															.update(resourceCode,
																	null,
																	size.getProcess(),
																	loadtype,
																	Session.getInstance()
																			.getUserCode());
													event.setAction(2106);
													event.setExtra(resourceCode);
													event.setProcess(size
															.getProcess());
													MyApplication.eventBus
															.post(event);
													Message msg = handler
															.obtainMessage(
																	UPDATE_PROCESS,
																	(int) size
																			.getProcess());
													handler.sendMessage(msg);
												}

												// At 100 the row is marked complete, 2105 is posted
												// and a success report is queued; the return only
												// leaves onSize, so upload() still returns and
												// uploadResultAnalysis still runs.
												if (size.getProcess() >= 100) {
													MyApplication.downloadHelper
															.updateDownloadStatus(
																	resourceCode,
																	null,
																	LoadState.COMPLETE_STATE,
																	loadtype);
													event.setAction(2105);
													event.setProcess(100L);
													MyApplication.eventBus
															.post(event);
													retHolder.sseionID = sessionID;
													retHolder.ret = 0;
													// List removal is posted to the handler so
													// uploadingList is changed on the thread that reads
													// it elsewhere.
													handler.post(new Runnable() {
													@Override
													public void run() {
													for (int i = 0; i < uploadingList
															.size(); i++) {
														if (uploadingList
																.get(i)
																.getResourceCode()
																.equals(resourceCode)) {
															uploadingList.get(i)
																	.setLoadState(
																			LoadState.COMPLETE_STATE);
															uploadingList
																	.remove(i);
															break;
														}
													}
													if (IDFTextUtil
															.isNull(uploadingList)) {
														event.setAction(2114);
														event.setProcess(100L);
														MyApplication.eventBus
																.post(event);
													}
													// -1 stops UPDATE_PROCESS from reading a name out of
													// the list, which just lost this row.
													uploadingIndex = -1;
													updateList();
													}
													});
													Message msg = handler
															.obtainMessage(
																	REPORT_RESULT,
																	retHolder);
													handler.sendMessage(msg);
													return;
												}

											}
										});
						// Result analysis clears isUploading and schedules the next row.
						uploadResultAnalysis(uploadStatus, savedir, resourceCode);
						return;
					}
					// Reached only when connecting failed.
					reportUploadFailed(resourceCode, sessionID);
				} catch (Exception e) {
					// Dropping the connection makes the next upload reconnect. Non-IO exceptions
					// mark the row failed in memory and database, publish the list and report -1;
					// IO exceptions go through reportUploadFailed unless the thread was
					// interrupted by pause or removal, whose handlers already scheduled the next
					// row.
					isUploading = false;
					if (isConnect == true) {
						try {
							IDFFtpClient.getInstance().disconnect();
						} catch (Exception ex) {
							IDFLog.e(TAG, "diconnect error in upload");
						}
						isConnect = false;
					}
					if (!IDFTextUtil.isNull(e) && !(e instanceof IOException)) {
						IDFLog.e(TAG, "get error in upload");

						for (int i = 0; i < uploadingList.size(); i++) {
							if (uploadingList.get(i).getResourceCode()
									.equals(resourceCode)) {
								uploadingList.get(i).setLoadState(
										LoadState.FAILED_STATE);
								break;
							}
						}
						MyApplication.downloadHelper.updateDownloadStatus(
								resourceCode, null, LoadState.FAILED_STATE,
								loadtype);
						updateList();
						retHolder.sseionID = sessionID;
						retHolder.ret = 0 - 1;
						Message msg = handler.obtainMessage(REPORT_RESULT,
								retHolder);
						handler.sendMessage(msg);
					} else {
						IDFLog.e(TAG, "get error in upload");
						if (!Thread.currentThread().isInterrupted()) {
							reportUploadFailed(resourceCode, sessionID);
						}
					}
				}
			}

		});
		upLoadThread.start();
	}

	/**
	 * Any of the four listed statuses clears the flag and sends FINISH_UPLOAD, whose handler
	 * ignores the resource code in obj; any other status only clears the flag. Failed statuses
	 * leave the row's stored state unchanged, and FINISH_UPLOAD picks only WAITING rows.
	 */
	private void uploadResultAnalysis(UploadStatus uploadStatus,
			String remotepath, String resourceCode) {
		switch (uploadStatus) {
		case Upload_New_File_Success:
		case Upload_New_File_Failed:
		case Upload_From_Break_Success:
		case Upload_From_Break_Failed:
			// The next upload starts only now that this one has finished with the shared client.
			isUploading = false;
			handler.sendMessage(handler.obtainMessage(FINISH_UPLOAD, resourceCode));
			break;
		default:
			isUploading = false;
			break;
		}
	}

	/**
	 * Marks the row failed, then queues REPORT_RESULT with -1 before FINISH_UPLOAD, so the handler
	 * reports first and then looks for the next row.
	 */
	private void reportUploadFailed(String resourceCode, String sessionID) {
		isUploading = false;
		MyApplication.downloadHelper.updateDownloadStatus(resourceCode, null,
				LoadState.FAILED_STATE, loadtype);
		retHolder.sseionID = sessionID;
		retHolder.ret = 0 - 1;
		handler.sendMessage(handler.obtainMessage(REPORT_RESULT, retHolder));
		handler.sendMessage(handler.obtainMessage(FINISH_UPLOAD, resourceCode));
	}

	/**
	 * Event-bus callback; each recognized action is either applied to the lists directly or
	 * forwarded to the handler.
	 */
	public void onEvent(Object action) {
		if (action instanceof EventAction) {
			EventAction eventAction = (EventAction) action;
			// New batch: the event object supplies the rows, extra the category ID and process the
			// file type; rows are saved to the database and appended to the in-memory list, while
			// ADD_UPLOAD requests their FTP targets.
			if (eventAction.getAction() == 2101) {
				if (!IDFTextUtil.isNull(uploadList)) {
					uploadList.clear();
				}
				sendList.clear();
				sendList = (List<DownloadInfo>) eventAction.getObject();
				categoryID = eventAction.getExtra();
				uploadFileType = eventAction.getProcess();
				Message msg = handler.obtainMessage(ADD_UPLOAD, null);
				handler.sendMessage(msg);
				for (int i = 0; i < sendList.size(); i++) {
					Log.e("22222222222222", "filename == "
							+ sendList.get(i).getFileName());
					MyApplication.downloadHelper.save(sendList.get(i));
				}
				uploadingList.addAll(sendList);
				updateList();
			} else if (eventAction.getAction() == 2113) {
				isAlive = false;
				uploadingList = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(null, null,
								2, loadtype, Session
										.getInstance().getUserCode());
				if (uploadingList.size() == 0 && !isUploading) {
					stopService();
				}
			} else if (eventAction.getAction() == 2104) {
				DownloadInfo info = (DownloadInfo) ((EventAction) action)
						.getObject();
				Message msg = handler.obtainMessage(REMOVE_UPLOAD, info);
				handler.sendMessage(msg);
			} else if (eventAction.getAction() == 2102) {
				Message msg = handler.obtainMessage(PAUSE_UPLAOD,
						eventAction.getExtra());
				handler.sendMessage(msg);
			} else if (eventAction.getAction() == 2103) {
				if (!IDFTextUtil.isNull(uploadList)) {
					uploadList.clear();
				}
				sendList.clear();
				Message msg = handler.obtainMessage(RESUME_UPLOAD, eventAction);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Replaces uploadList with one fixed entry whose id comes from getFileID.
	 */
	private void getTestData() {
		uploadList.clear();
		UploadFile file3 = new UploadFile();
		file3.setCategoryID("3");
		file3.setType(3);
		file3.setFileId(getFileID());
		file3.setFileName("testpic0.jpg");
		file3.setFileSize("32");
		uploadList.add(file3);
	}

	/**
	 * Random UUID string in 8-4-4-4-12 hex form, 36 characters.
	 */
	private String getFileID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	/**
	 * Disconnects the shared client when connected, logging any failure, then stops; onDestroy
	 * then unregisters from the bus.
	 */
	private void stopService() {
		if (isConnect) {
			try {
				IDFFtpClient.getInstance().disconnect();
			} catch (Exception e) {
				IDFLog.e(TAG, e.getStackTrace());
			}
		}
		stopSelf();
	}

	/**
	 * Sends the session ID and ret as the string "0" or "-1"; a success response with a notice
	 * result posts action 2109.
	 */
	private void reportUploadResult(String sessionID, int ret) {
		ReportUploadResultParameters parameter = new ReportUploadResultParameters();
		parameter.setSessionID(sessionID);
		parameter.setSuccess(ret + "");

		IDFNetDiskAgent.getInstance().reportUploadNetDiskResult(parameter,
				new RequestListener() {

					@Override
					public void onComplete(BaseJsonBean baseJsonBean) {
						UploadResultJson result = (UploadResultJson) baseJsonBean;
						NoticeResult ret = result != null ? result.getNoticeResult() : null;
						if (!IDFTextUtil.isNull(result)
								&& result.getSuccess() == 0
								&& !IDFTextUtil.isNull(ret)) {
							IDFLog.d(TAG, "上传成功");
							event.setAction(2109);
							MyApplication.eventBus.post(event);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(IDFError error) {
						super.onError(error);
					}

				});
	}

	/**
	 * All queue scheduling, pause, resume, removal, reporting and notification updates run in this
	 * handler.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Picks the first WAITING row for which startUpload returns true; startUpload refuses
			// rows without a user code, so the scan continues. Example: [PAUSE, WAITING without
			// user code, WAITING with user code] starts index 2.
			case FINISH_UPLOAD:
				mNmanager.cancel(NOTIFICATION_START_ID);
				uploadingList = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(null, null,
								2, loadtype, Session
										.getInstance().getUserCode());
				if (uploadingList.size() > 0 && !isUploading) {
					for (int i = 0; i < uploadingList.size(); i++) {
						if (uploadingList.get(i).getLoadState().getValue() == LoadState.WAITING_STATE
								.getValue()
								&& startUpload(uploadingList.get(i))) {
							uploadingIndex = i;
							break;
						}
					}
				} else {
					// Also reached while an upload runs; the service stops only when no rows
					// remain and isAlive is false.
					if (uploadingList.size() == 0 && !isAlive) {
						stopService();
					}
				}
				break;
			// For the matching row with a running worker, the row is paused in database and
			// memory, the client is asked to pause and the worker interrupted; isUploading is
			// cleared for any matching row, and FINISH_UPLOAD then starts the next waiting row.
			case PAUSE_UPLAOD:
				uploadingList = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(null, null,
								2, loadtype, Session
										.getInstance().getUserCode());
				String resId = (String) msg.obj;
				for (int i = 0; i < uploadingList.size(); i++) {
					if (uploadingList.get(i).getResourceCode().equals(resId)) {
						if (isUploading && !IDFTextUtil.isNull(upLoadThread)) {
							MyApplication.downloadHelper
									.updateDownloadStatus(
											uploadingList.get(i)
													.getResourceCode(), null,
											LoadState.PAUSE_STATE, loadtype);
							uploadingList.get(i).setLoadState(
									LoadState.PAUSE_STATE);
							IDFFtpClient.getInstance().pauseUpload(
									uploadingList.get(i).getDownloadPath());
							upLoadThread.interrupt();
						}
						isUploading = false;
					}
				}
				Message msg1 = handler.obtainMessage(FINISH_UPLOAD, resId);
				handler.sendMessage(msg1);
				break;
			// While uploading, every LOADING row is paused and the worker interrupted, so the
			// resumed row does not run beside another transfer.
			case RESUME_UPLOAD:
				uploadingList = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(null, null,
								2, loadtype, Session
										.getInstance().getUserCode());
				EventAction eventAction = (EventAction) msg.obj;
				if (uploadingList.size() > 0 && isUploading) {
					for (int i = 0; i < uploadingList.size(); i++) {
						if (uploadingList.get(i).getLoadState().getValue() == LoadState.LOADING_STATE
								.getValue()) {
							IDFFtpClient.getInstance().pauseUpload(
									uploadingList.get(i).getDownloadPath());
							MyApplication.downloadHelper
									.updateDownloadStatus(
											uploadingList.get(i)
													.getResourceCode(), null,
											LoadState.PAUSE_STATE, loadtype);
							uploadingList.get(i).setLoadState(
									LoadState.PAUSE_STATE);
						}
					}
					if (upLoadThread != null) {
						upLoadThread.interrupt();
					}
				}
				for (int i = 0; i < uploadingList.size(); i++) {
					if (uploadingList.get(i).getResourceCode()
							.equals(eventAction.getExtra())) {
						// no FTP info yet: request an upload address first
						if (IDFTextUtil.isNull(uploadingList.get(i)
								.getUserCode())) {
							sendList.add(uploadingList.get(i));
							getUploadPath();
						} else {
							// Scans from the start for the resumed row, marks it WAITING and
							// starts it; uploadingIndex stays on it so the notification shows its
							// name.
							uploadingIndex = 0;
							uploadingIndex = 0;
							while (true) {
								if (uploadingIndex >= uploadingList.size()) {
									break;
								}
								DownloadInfo info = uploadingList
										.get(uploadingIndex);
								if (info.getResourceCode().equals(
										eventAction.getExtra())) {
									MyApplication.downloadHelper
											.updateDownloadStatus(
													info.getResourceCode(),
													null,
													LoadState.WAITING_STATE,
													loadtype);
									uploadingList.get(uploadingIndex)
											.setLoadState(
													LoadState.WAITING_STATE);
									if (startUpload(info)) {
										break;
									}
								}
								uploadingIndex++;
							}
						}
					}
				}
				break;
			case ADD_UPLOAD:
				getUploadPath();
				break;
			// Every result is reported to the server; a failure also posts action 1999.
			case REPORT_RESULT:
				ResultHolder retholder = (ResultHolder) msg.obj;
				reportUploadResult(retholder.sseionID, retholder.ret);
				if (retholder.ret == 0 - 1) {
					event.setAction(1999);
					MyApplication.eventBus.post(event);
				}
				break;
			// RemoteViews is rebuilt for each update, so the click intent is reattached; defaults
			// 0 silences the DEFAULT_ALL set in initNotification. obj is the percent: 42 shows
			// "42%" and a bar at 42 of 100.
			case UPDATE_PROCESS:
				mNotification.defaults = 0;
				mNotification.contentView = new RemoteViews(getPackageName(),
						R.layout.netdisk_upload_status_bar_content);
				mNotification.contentView.setOnClickPendingIntent(R.id.opt_btn,
						mClickIntent);
				if (!IDFTextUtil.isNull(uploadingList)
						&& (uploadingIndex != -1)
						&& !IDFTextUtil.isNull(uploadingList.get(uploadingIndex))
						&& !IDFTextUtil.isNull(uploadingList.get(uploadingIndex)
								.getFileName())) {
					curUploadFileName = uploadingList.get(uploadingIndex)
							.getFileName();
				}
				mNotification.contentView.setTextViewText(R.id.load_name,
						curUploadFileName);
				mNotification.contentView.setTextViewText(R.id.dowloadStatue,
						msg.obj + "%");
				mNotification.contentView.setProgressBar(R.id.pb, 100,
						(Integer) msg.obj, false);
				mNmanager.notify(NOTIFICATION_START_ID, mNotification);
				break;
			// Only removing the row being transferred interrupts the worker and schedules the next
			// row; the list is reloaded in either case.
			case REMOVE_UPLOAD:
				DownloadInfo info = (DownloadInfo) msg.obj;
				if (!IDFTextUtil.isNull(currentResourceCode)
						&& currentResourceCode.equals(info.getResourceCode())) {
					if (isUploading && !IDFTextUtil.isNull(upLoadThread)) {
						IDFFtpClient.getInstance().pauseUpload(
								info.getDownloadPath());
						upLoadThread.interrupt();
					}
					isUploading = false;
					Message msg2 = handler.obtainMessage(FINISH_UPLOAD, null);
					handler.sendMessage(msg2);
				}
				uploadingList = MyApplication.downloadHelper
						.getDownloadInfoByResourceCode(null, null,
								2, loadtype, Session
										.getInstance().getUserCode());
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Starts a row only if it has a user code, which getUploadPath sets with the FTP data. The
	 * remote path is directory plus file name joined directly: "/up/" and "a.jpg" give
	 * "/up/a.jpg".
	 */
	private boolean startUpload(DownloadInfo info) {
		boolean result = false;
		if (!IDFTextUtil.isNull(info.getUserCode())) {
			newHolder.connectHost = info.getFtpHost();
			newHolder.connectName = info.getFtpUserCode();
			newHolder.connectPwd = info.getFtpPwd();
			upload(info.getDownloadPath(), info.getFtpFilePath()
					+ info.getFtpFileName(), info.getResourceCode(),
					info.getPackageResourceID());
			result = true;
		}
		return result;
	}

	@SuppressWarnings("unused")
	private final class ResultHolder {
		public String sseionID;
		public int ret;
	}

	@SuppressWarnings("unused")
	private final class connectHolder {
		public String connectHost;
		public String connectName;
		public String connectPwd;
	}

	/**
	 * Publishes uploadingList with action 2108 so listeners redraw the queue.
	 */
	private void updateList() {
		event.setAction(2108);
		event.setObject(uploadingList);
		MyApplication.eventBus.post(event);
	}

	@SuppressWarnings("deprecation")
	private void initNotification() {
		// 获取通知服务
		mNmanager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotification = new Notification(
				R.drawable.netdisk_upload_small_icon,
				getString(R.string.netdisk_upload_btn),
				System.currentTimeMillis());
		mNotification.defaults = -1; // -1 即 DEFAULT_ALL
		mNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.netdisk_upload_status_bar_content);
		Intent intent = new Intent();
		intent.setAction(getResources().getString(
				R.string.activity_netdisk_upload));
		PendingIntent pengingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		mNotification.contentView.setOnClickPendingIntent(R.id.opt_btn,
				pengingIntent);
		mClickIntent = pengingIntent;

	}
}
