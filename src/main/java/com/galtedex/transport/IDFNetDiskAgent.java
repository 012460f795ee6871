/*
 * Sends net-disk service requests asynchronously. Each request method tags its parameter object
 * with the NETDISK service type, builds a URL by appending a fixed action path to the configured
 * base address, starts a new IDFAsyncTask on a shared cached thread pool and returns that task.
 * One shared instance comes from getInstance. The base address set through setNetDiskAddr is read
 * each time a URL is built, so it must be set before requests are made; otherwise only the bare
 * relative path is used. Every operation has a long form that takes a dialog and an HTTP method,
 * and a short form that passes a null dialog and a default method: POST for the upload-path
 * request and GET for every other one.
 */
package com.galtedex.transport;

import android.app.Dialog;

import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.netdisk.requestparameters.AddContentParameters;
import com.galtedex.transport.netdisk.requestparameters.ClearAllRecycleParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteContentParameters;
import com.galtedex.transport.netdisk.requestparameters.DeleteFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.GetVideoPlayUrlParameters;
import com.galtedex.transport.netdisk.requestparameters.NetDiskUserLoginParameters;
import com.galtedex.transport.netdisk.requestparameters.OptRecycleFileParameters;
import com.galtedex.transport.netdisk.requestparameters.OptRecycleFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryContentParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryRecycleContentParameters;
import com.galtedex.transport.netdisk.requestparameters.QueryUserByCardParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RemoveFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameContentParameters;
import com.galtedex.transport.netdisk.requestparameters.RenameFolderParameters;
import com.galtedex.transport.netdisk.requestparameters.ReportUploadResultParameters;
import com.galtedex.transport.netdisk.requestparameters.SearchResultParameters;
import com.galtedex.transport.netdisk.requestparameters.UploadFileParameters;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.util.IDFTextUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds no per-request state. Each call builds its own task, so the only state shared between
 * calls is the base address and the executor.
 */
public class IDFNetDiskAgent {

    /**
     * volatile is what makes the double-checked locking in getInstance work. Without it, another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile IDFNetDiskAgent mIDFNetDiskAgent = null;
    /**
     * Stays null until setNetDiskAddr receives a value that IDFTextUtil.isNull does not reject.
     * getNetDiskUrl concatenates it directly with the action path and inserts no separator, so it
     * must end with one. For example, "A/" gives "A/user/login.action", but "A" gives
     * "Auser/login.action".
     */
    private String netDiskAddr = null;
    /**
     * A cached pool creates threads on demand and reuses idle ones. Requests started close
     * together therefore run in parallel, and their listeners may be called in a different order
     * from the calls.
     */
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * Private so that instances can only come from getInstance.
     */
    private IDFNetDiskAgent() {

    }

    public static IDFNetDiskAgent getInstance() {

        // The first unsynchronized check lets every call after initialisation return without
        // taking the lock.
        if (null == mIDFNetDiskAgent) {

            synchronized (IDFNetDiskAgent.class) {

                // Checked again inside the lock because two threads can both pass the outer check.
                // Only the first one to enter creates the instance, and the second sees it here.
                if (null == mIDFNetDiskAgent) {
                    mIDFNetDiskAgent = new IDFNetDiskAgent();
                }
            }
        }

        return mIDFNetDiskAgent;
    }

    /**
     * Every request method calls this before starting its task. A null parameter object is skipped
     * silently and is still passed on to the executor.
     */
    protected void setServiceType(BaseParameters param) {
        if (param != null) {
            param.setServiceType(ServiceType.NETDISK);
        }
    }

    // get netdisk content
    public IDFAsyncTask getNetDiskContent(Dialog dialog,
                                          QueryContentParameters queryContentParameters, HttpMethod method,
                                          RequestListener listener) {

        // The service type is set before the task starts, so the field is already filled in when
        // the object is handed to the worker thread.
        setServiceType(queryContentParameters);

        // Relative action path; getNetDiskUrl prefixes it with the base address when one is set.
        String formatUrl =
                getNetDiskUrl("content/queryContent.action");

        // A new task is built for every call. An AsyncTask-style task can be executed only once,
        // so tasks are never reused.
        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        // executeOnExecutor returns the same task it was called on. The cast restores the concrete
        // IDFAsyncTask type so the caller gets back the object that is now running on the shared
        // pool.
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, queryContentParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask getNetDiskContent(QueryContentParameters queryContentParameters,
                                          RequestListener listener) {
        // Short form with no progress dialog and a GET request. The other short forms follow this
        // pattern, apart from the upload-path request.
        return getNetDiskContent(null, queryContentParameters, HttpMethod.GET, listener);
    }

    // rename netDisk content
    public IDFAsyncTask renameNetDiskContent(Dialog dialog,
                                             RenameContentParameters renameContentParameters, HttpMethod method,
                                             RequestListener listener) {

        // Same sequence as the query: tag the parameters, build the URL, start the task on the
        // shared executor.
        setServiceType(renameContentParameters);

        String formatUrl =
                getNetDiskUrl("content/renameContent.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, renameContentParameters);
        return requestAsyncTask;
    }

    /**
     * Defaults to GET with no dialog.
     */
    public IDFAsyncTask renameNetDiskContent(RenameContentParameters
                                                     renameContentParameters, RequestListener listener) {
        return renameNetDiskContent(null, renameContentParameters, HttpMethod.GET, listener);
    }

    //move netDisk content
    public IDFAsyncTask removeNetDiskContent(Dialog dialog,
                                             RemoveContentParameters removeContentParameters, HttpMethod method,
                                             RequestListener listener) {

        // Tags the move-content parameters before the URL is built.
        setServiceType(removeContentParameters);

        // This "remove" request goes to the move action, not to a delete action.
        String formatUrl =
                getNetDiskUrl("content/moveContent.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, removeContentParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask removeNetDiskContent(RemoveContentParameters
                                                     removeContentParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return removeNetDiskContent(null, removeContentParameters, HttpMethod.GET, listener);
    }

    //delete netDisk content
    public IDFAsyncTask deleteNetDiskContent(Dialog dialog,
                                             DeleteContentParameters deleteContentParameters, HttpMethod method,
                                             RequestListener listener) {

        // Tags the delete-content parameters with the NETDISK service type.
        setServiceType(deleteContentParameters);

        // Deletion of content goes to deleteContent.action; folders use the separate
        // deleteFolder.action below.
        String formatUrl =
                getNetDiskUrl("content/deleteContent.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, deleteContentParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask deleteNetDiskContent(DeleteContentParameters
                                                     deleteContentParameters, RequestListener listener) {
        return deleteNetDiskContent(null, deleteContentParameters, HttpMethod.GET, listener);
    }

    //create netDisk folder
    public IDFAsyncTask addNetDiskContent(Dialog dialog,
                                          AddContentParameters addContentParameters, HttpMethod method,
                                          RequestListener listener) {

        // Tags the add-content parameters with the NETDISK service type.
        setServiceType(addContentParameters);

        // Adding content here means creating a folder: the request goes to createFolder.action.
        String formatUrl =
                getNetDiskUrl("content/createFolder.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, addContentParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask addNetDiskContent(AddContentParameters
                                                  addContentParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return addNetDiskContent(null, addContentParameters, HttpMethod.GET, listener);
    }

    //delete netDisk folder
    public IDFAsyncTask deleteNetDiskFolder(Dialog dialog,
                                            DeleteFolderParameters deleteFolderParameters, HttpMethod method,
                                            RequestListener listener) {

        // Tags the folder-deletion parameters with the NETDISK service type.
        setServiceType(deleteFolderParameters);

        // Folder deletion uses its own action path, separate from content deletion.
        String formatUrl =
                getNetDiskUrl("content/deleteFolder.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, deleteFolderParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask deleteNetDiskFolder(DeleteFolderParameters
                                                    deleteFolderParameters, RequestListener listener) {
        return deleteNetDiskFolder(null, deleteFolderParameters, HttpMethod.GET, listener);
    }

    //rename netDisk folder
    public IDFAsyncTask renameNetDiskFolder(Dialog dialog,
                                            RenameFolderParameters renameFolderParameters, HttpMethod method,
                                            RequestListener listener) {

        // Tags the folder-rename parameters with the NETDISK service type.
        setServiceType(renameFolderParameters);

        // Folder rename goes to renameFolder.action, not to renameContent.action.
        String formatUrl =
                getNetDiskUrl("content/renameFolder.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, renameFolderParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask renameNetDiskFolder(RenameFolderParameters
                                                    renameFolderParameters, RequestListener listener) {
        return renameNetDiskFolder(null, renameFolderParameters, HttpMethod.GET, listener);
    }

    //move netDisk folder
    public IDFAsyncTask removeNetDiskFolder(Dialog dialog,
                                            RemoveFolderParameters removeFolderParameters, HttpMethod method,
                                            RequestListener listener) {

        // Tags the folder parameters before the move request starts.
        setServiceType(removeFolderParameters);

        // Like removeNetDiskContent, this "remove" request goes to the move action for folders.
        String formatUrl =
                getNetDiskUrl("content/moveFolder.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, removeFolderParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask removeNetDiskFolder(RemoveFolderParameters
                                                    removeFolderParameters, RequestListener listener) {
        return removeNetDiskFolder(null, removeFolderParameters, HttpMethod.GET, listener);
    }

    //query netDisk recycle content
    public IDFAsyncTask queryNetDiskRecycleContent(Dialog dialog,
                                                   QueryRecycleContentParameters queryRecycleContentParameters,
                                                   HttpMethod method, RequestListener listener) {

        // Tags the recycle-bin query parameters with the NETDISK service type.
        setServiceType(queryRecycleContentParameters);

        // Recycle-bin requests use the recyclebin prefix instead of content.
        String formatUrl =
                getNetDiskUrl("recyclebin/queryRecycle.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, queryRecycleContentParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask queryNetDiskRecycleContent(QueryRecycleContentParameters
                                                           queryRecycleContentParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return queryNetDiskRecycleContent(null, queryRecycleContentParameters, HttpMethod.GET, listener);
    }

    //opt netDisk recycle content
    public IDFAsyncTask optNetDiskRecycleContent(Dialog dialog,
                                                 OptRecycleFileParameters optRecycleFileParameters, HttpMethod method,
                                                 RequestListener listener) {

        // The file and folder variants of this operation both post to updateRecycle.action. They
        // differ only in the static type of the parameter object sent.
        setServiceType(optRecycleFileParameters);

        // Same action path as the folder overload below. The server sees no difference between the
        // two except the parameters.
        String formatUrl =
                getNetDiskUrl("recyclebin/updateRecycle.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, optRecycleFileParameters);
        return requestAsyncTask;
    }

    /**
     * Overload resolution uses the compile-time type, so this short form calls the folder
     * overload. Passing a bare null literal as the parameters would be ambiguous between this form
     * and the file form, and the code would not compile.
     */
    public IDFAsyncTask optNetDiskRecycleContent(OptRecycleFolderParameters
                                                         optRecycleFolderParameters, RequestListener listener) {
        return optNetDiskRecycleContent(null, optRecycleFolderParameters, HttpMethod.GET, listener);
    }

    public IDFAsyncTask optNetDiskRecycleContent(Dialog dialog,
                                                 OptRecycleFolderParameters optRecycleFolderParameters, HttpMethod method,
                                                 RequestListener listener) {

        // Tags the folder variant; the steps are otherwise identical to the file variant.
        setServiceType(optRecycleFolderParameters);

        String formatUrl =
                getNetDiskUrl("recyclebin/updateRecycle.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, optRecycleFolderParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask optNetDiskRecycleContent(OptRecycleFileParameters
                                                         optRecycleFileParameters, RequestListener listener) {
        // Short form for file parameters; it calls the four-argument file overload above.
        return optNetDiskRecycleContent(null, optRecycleFileParameters, HttpMethod.GET, listener);
    }

    //clear netDisk recycle bin
    public IDFAsyncTask clearallNetDiskRecycle(Dialog dialog,
                                               ClearAllRecycleParameters clearAllRecycleParameters, HttpMethod method,
                                               RequestListener listener) {

        // Tags the clear-all parameters with the NETDISK service type.
        setServiceType(clearAllRecycleParameters);

        // Empties the whole recycle bin in a single request; nothing in this method limits its
        // scope.
        String formatUrl =
                getNetDiskUrl("recyclebin/clearRecycle.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, clearAllRecycleParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask clearallNetDiskRecycle(ClearAllRecycleParameters
                                                       clearAllRecycleParameters, RequestListener listener) {
        return clearallNetDiskRecycle(null, clearAllRecycleParameters, HttpMethod.GET, listener);
    }

    //get netDisk upload path
    public IDFAsyncTask uploadNetDiskFile(Dialog dialog,
                                          UploadFileParameters uploadFileParameters, HttpMethod method,
                                          RequestListener listener) {

        // This request only fetches an upload path; the file itself is not sent by this method.
        setServiceType(uploadFileParameters);

        String formatUrl =
                getNetDiskUrl("upload/getUploadPath.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, uploadFileParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask uploadNetDiskFile(UploadFileParameters
                                                  uploadFileParameters, RequestListener listener) {
        // The only short form that defaults to POST; every other short form uses GET.
        return uploadNetDiskFile(null, uploadFileParameters, HttpMethod.POST, listener);
    }

    //report upload netDisk file Result
    public IDFAsyncTask reportUploadNetDiskResult(Dialog dialog,
                                                  ReportUploadResultParameters reportUploadResultParameters, HttpMethod method,
                                                  RequestListener listener) {

        // Tags the upload-result parameters with the NETDISK service type.
        setServiceType(reportUploadResultParameters);

        // Reports an upload outcome after the file transfer. It is a separate request from the
        // upload-path request above.
        String formatUrl =
                getNetDiskUrl("upload/processUploadResult.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, reportUploadResultParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask reportUploadNetDiskResult(ReportUploadResultParameters
                                                          reportUploadResultParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return reportUploadNetDiskResult(null, reportUploadResultParameters, HttpMethod.GET, listener);
    }

    //NetDiskUserLogin
    public IDFAsyncTask NetDiskUserLogin(Dialog dialog,
                                         NetDiskUserLoginParameters netDiskUserLoginParameters, HttpMethod method,
                                         RequestListener listener) {

        // Login parameters are tagged the same way as every other request, and they pass through
        // the same executor.
        setServiceType(netDiskUserLoginParameters);

        // Login uses the user prefix; the queryUserByCard request further down uses the same
        // prefix.
        String formatUrl =
                getNetDiskUrl("user/login.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, netDiskUserLoginParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask NetDiskUserLogin(NetDiskUserLoginParameters
                                                 netDiskUserLoginParameters, RequestListener listener) {
        // Short form with a null dialog. With GET, the login parameters travel in the request as
        // the task encodes them for that method.
        return NetDiskUserLogin(null, netDiskUserLoginParameters, HttpMethod.GET, listener);
    }

    //search netdisk result
    public IDFAsyncTask searchNetDiskResult(Dialog dialog,
                                            SearchResultParameters searchResultParameters, HttpMethod method,
                                            RequestListener listener) {

        // Tags the search parameters with the NETDISK service type.
        setServiceType(searchResultParameters);

        // Search uses the search prefix and a queryContent action. That action name is shared with
        // the content listing, but the prefix differs.
        String formatUrl =
                getNetDiskUrl("search/queryContent.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, searchResultParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask searchNetDiskResult(SearchResultParameters
                                                    searchResultParameters, RequestListener listener) {
        return searchNetDiskResult(null, searchResultParameters, HttpMethod.GET, listener);
    }

    //get video http url
    public IDFAsyncTask getNetDiskVideoPlayUrl(Dialog dialog,
                                               GetVideoPlayUrlParameters getVideoPlayUrlParameters, HttpMethod method,
                                               RequestListener listener) {

        // Tags the video parameters with the NETDISK service type.
        setServiceType(getVideoPlayUrlParameters);

        // The action path contains a '!' and is appended as it stands; nothing here escapes it.
        String formatUrl =
                getNetDiskUrl("rtsp/getOttHttpUrl!getOttRtsp.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, getVideoPlayUrlParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask getNetDiskVideoPlayUrl(GetVideoPlayUrlParameters
                                                       getVideoPlayUrlParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return getNetDiskVideoPlayUrl(null, getVideoPlayUrlParameters, HttpMethod.GET, listener);
    }

    //set netdisk addr
    public void setNetDiskAddr(String addr) {
        // A value rejected by IDFTextUtil.isNull is ignored and the earlier address is kept. Once
        // an address has been set, this method cannot reset it to nothing.
        if (!IDFTextUtil.isNull(addr)) {
            // Stores a separate String object copied from the argument.
            netDiskAddr = new String(addr);
        }
    }

    //get netdisk user by card
    public IDFAsyncTask getNetDiskUserByCard(Dialog dialog,
                                             QueryUserByCardParameters queryUserByCardParameters, HttpMethod method,
                                             RequestListener listener) {

        // Tags the card-lookup parameters with the NETDISK service type.
        setServiceType(queryUserByCardParameters);

        // Card lookup shares the user prefix with login.
        String formatUrl =
                getNetDiskUrl("user/queryUserByCard.action");

        IDFAsyncTask requestAsyncTask =
                new IDFAsyncTask(dialog, formatUrl, method, listener);
        requestAsyncTask = (IDFAsyncTask) requestAsyncTask.executeOnExecutor(
                executor, queryUserByCardParameters);
        return requestAsyncTask;
    }

    public IDFAsyncTask getNetDiskUserByCard(QueryUserByCardParameters
                                                     queryUserByCardParameters, RequestListener listener) {
        // Short form with a null dialog and a GET request.
        return getNetDiskUserByCard(null, queryUserByCardParameters, HttpMethod.GET, listener);
    }


    /**
     * Every request method builds its URL here, so the base address is read at call time. Changing
     * it affects only requests started afterwards; tasks already running keep their URL.
     */
    private String getNetDiskUrl(String url) {
        String formatUrl = null;

        // With an address of "A/" and the argument "user/login.action", this returns
        // "A/user/login.action". The address is used as is, with no separator check.
        if (!IDFTextUtil.isNull(netDiskAddr)) {
            formatUrl =
                    new String(netDiskAddr + url);
        } else {
            // When no usable address has been set, the relative action path is returned unchanged,
            // and the task receives a URL without any host part.
            formatUrl =
                    new String(url);
        }

        return formatUrl;
    }

}
