/*
 * Sends requests to "msis/..." server paths by wrapping each call's parameters in a new
 * IDFAsyncTask and running it on one shared thread pool. A lazily created singleton owns that
 * pool, and the private constructor means outside callers can only reach it through getInstance().
 * Each endpoint comes as a pair of overloads: a full form taking a dialog, parameters, HTTP method
 * and listener, and a short form that passes a null dialog and a default method, GET for most
 * endpoints. Before a task is submitted, setServiceType stamps the parameters object with
 * ServiceType.MSIS. The caller's listener is handed to the task unchanged, and results come back
 * through it rather than through these methods.
 */
package com.galtedex.transport;

import android.app.Dialog;

import com.galtedex.transport.enums.HttpMethod;
import com.galtedex.transport.enums.ServiceType;
import com.galtedex.transport.framework.IDFAsyncTask;
import com.galtedex.transport.framework.RequestListener;
import com.galtedex.transport.requestparameters.AddProgramCountParameters;
import com.galtedex.transport.requestparameters.AddUserFeedBackParameters;
import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.requestparameters.CheckClientIPParameters;
import com.galtedex.transport.requestparameters.GetADParameters;
import com.galtedex.transport.requestparameters.GetAssetDetailParameters;
import com.galtedex.transport.requestparameters.GetAssetListByPackageCodeParameters;
import com.galtedex.transport.requestparameters.GetAssetListParameters;
import com.galtedex.transport.requestparameters.GetAssetOrChannelInfoParameters;
import com.galtedex.transport.requestparameters.GetAssetPrevueParameters;
import com.galtedex.transport.requestparameters.GetAssetTrailerParameters;
import com.galtedex.transport.requestparameters.GetAssetTypeParameters;
import com.galtedex.transport.requestparameters.GetBitRateParameters;
import com.galtedex.transport.requestparameters.GetCatalogParameters;
import com.galtedex.transport.requestparameters.GetChannelCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelInfoParameters;
import com.galtedex.transport.requestparameters.GetChannelProgramParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandInfoParameters;
import com.galtedex.transport.requestparameters.GetChannelbrandParameters;
import com.galtedex.transport.requestparameters.GetChannelsCurrentProgramsParameters;
import com.galtedex.transport.requestparameters.GetChannelsParameters;
import com.galtedex.transport.requestparameters.GetEPGReplaceFunctionParameters;
import com.galtedex.transport.requestparameters.GetFilterTypeParameters;
import com.galtedex.transport.requestparameters.GetHomePageContentParameters;
import com.galtedex.transport.requestparameters.GetKeyWordParameters;
import com.galtedex.transport.requestparameters.GetLogoParameters;
import com.galtedex.transport.requestparameters.GetNoticesParameters;
import com.galtedex.transport.requestparameters.GetPlayURLParameters;
import com.galtedex.transport.requestparameters.GetPorgramInfoParameters;
import com.galtedex.transport.requestparameters.GetPramParameters;
import com.galtedex.transport.requestparameters.GetRecommendChannelbrandParameters;
import com.galtedex.transport.requestparameters.GetRecommendNetResourceParameters;
import com.galtedex.transport.requestparameters.GetRecommendPorgramParameters;
import com.galtedex.transport.requestparameters.GetRecommendResourceParameters;
import com.galtedex.transport.requestparameters.GetRelateAssetParameters;
import com.galtedex.transport.requestparameters.GetRelatedKeyWordParameters;
import com.galtedex.transport.requestparameters.GetResourceCodeByAssetIDParameters;
import com.galtedex.transport.requestparameters.GetSpecialActInfoParameters;
import com.galtedex.transport.requestparameters.GetSpecialActParameters;
import com.galtedex.transport.requestparameters.GetSpecialActRelateInfoParameters;
import com.galtedex.transport.requestparameters.GetSpecialActRelateParameters;
import com.galtedex.transport.requestparameters.GetSystemTimeParameters;
import com.galtedex.transport.requestparameters.GetThridAssetParameters;
import com.galtedex.transport.requestparameters.GetThridSourceParameters;
import com.galtedex.transport.requestparameters.PraiseParameters;
import com.galtedex.transport.requestparameters.QueryAssetListParameters;
import com.galtedex.transport.requestparameters.QueryChannelListParameters;
import com.galtedex.transport.requestparameters.QueryClientVersionParameters;
import com.galtedex.transport.requestparameters.QueryNewNoticeParameters;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandListByTypeParams;
import com.galtedex.transport.tianwei.requestparameters.GetChannelBrandTypesParams;
import com.galtedex.transport.tianwei.requestparameters.TopwayGetPlayUrlParams;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The only instance field is the executor, so one agent can serve concurrent calls from many
 * threads, with each call building its own task object rather than sharing per-request state.
 */
public class IDFMsisAgent {
    /**
     * Volatile is what makes the double-checked locking in getInstance correct: without it, a
     * thread could read a non-null reference before the constructor's write to executor became
     * visible to that thread.
     */
    private static volatile IDFMsisAgent mIDFMsisAgent;
    /**
     * Shared by every request method, so tasks passed to executeOnExecutor run on pool threads
     * rather than on the caller's thread. It is assigned once in the constructor and never
     * replaced.
     */
    private        Executor     executor;

    /**
     * Private, so outside code cannot create a second agent with its own pool; the single executor
     * is reached only through getInstance.
     */
    private IDFMsisAgent() {
        // A cached pool starts a new thread whenever no idle one is free and reuses threads that
        // have finished, so concurrent requests do not queue behind each other. Idle threads are
        // reclaimed after sixty seconds, so an app with no requests in flight eventually holds
        // none.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Returns the one shared agent, creating it on the first call. Once the instance exists, the
     * outer null check lets later calls return after a single volatile read, with no locking.
     */
    public static IDFMsisAgent getInstance() {
        // Fast path without the lock; this is correct only because the field is volatile, so any
        // non-null value seen here is a fully constructed agent.
        if (null == mIDFMsisAgent) {
            // Only one thread at a time passes this lock. If two threads both saw null above, the
            // second waits here until the first has finished.
            synchronized (IDFMsisAgent.class) {
                // Rechecked inside the lock because a thread that held the lock earlier may
                // already have created the instance. Without this second test, two agents, each
                // with its own thread pool, could be built.
                if (null == mIDFMsisAgent) {
                    mIDFMsisAgent = new IDFMsisAgent();
                }
            }
        }
        return mIDFMsisAgent;
    }

    /**
     * Marks a parameters object as belonging to the MSIS service. Every request path below reaches
     * this call before its task is submitted, either directly or through the full-form overload it
     * delegates to.
     */
    protected void setServiceType(BaseParameters params) {
        // A null params skips the stamp instead of throwing. The request methods then still submit
        // a task whose single array element is null, and what happens next is decided inside
        // IDFAsyncTask.
        if (params != null) {
            params.setServiceType(ServiceType.MSIS);
        }
    }

    /*IDFAgent for MSIS SDK****************************/
    public IDFAsyncTask getHomePageContent(Dialog dialog, GetHomePageContentParameters params, HttpMethod method, RequestListener listener) {
        // The stamp must come before submission. The executor makes writes done before
        // executeOnExecutor visible to the pool thread, while a write made afterwards would race
        // with the task already running.
        setServiceType(params);
        // The string names the server endpoint, and params goes in as the one-element array the
        // task receives. The cast narrows the value returned by executeOnExecutor to IDFAsyncTask,
        // so callers keep a typed handle on the submitted request.
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getHomePageContent", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Short form for callers that want no dialog: it passes null and GET, then runs the full form
     * above. The MSIS stamp and the executor are therefore the same for both overloads.
     */
    public IDFAsyncTask getHomePageContent(GetHomePageContentParameters params, RequestListener listener) {
        return getHomePageContent(null, params, HttpMethod.GET, listener);
    }

    /**
     * Same shape as getHomePageContent; only the path string and the parameter type differ. A new
     * endpoint follows the same pattern: a full form that stamps and submits, and a short form
     * that supplies defaults.
     */
    public IDFAsyncTask getRecommendResource(Dialog dialog, GetRecommendResourceParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRecommendResource", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRecommendResource(GetRecommendResourceParameters params, RequestListener listener) {
        return getRecommendResource(null, params, HttpMethod.GET, listener);
    }

    /**
     * Callers that need a dialog or a non-default method use this four-argument form. For example,
     * getCatalog(p, l) below builds exactly the task that getCatalog(null, p, HttpMethod.GET, l)
     * would.
     */
    public IDFAsyncTask getCatalog(Dialog dialog, GetCatalogParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getCatalog", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getCatalog(GetCatalogParameters params, RequestListener listener) {
        return getCatalog(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getPram(Dialog dialog, GetPramParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getPram", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getPram(GetPramParameters params, RequestListener listener) {
        return getPram(null, params, HttpMethod.GET, listener);
    }

    /**
     * Each call builds a fresh task. Two getSpecialAct calls with the same params object therefore
     * run as two independent requests on the cached pool and may finish in either order.
     */
    public IDFAsyncTask getSpecialAct(Dialog dialog, GetSpecialActParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getSpecialAct", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getSpecialAct(GetSpecialActParameters params, RequestListener listener) {
        return getSpecialAct(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getSpecialActInfo(Dialog dialog, GetSpecialActInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getSpecialAct", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getSpecialActInfo(GetSpecialActInfoParameters params, RequestListener listener) {
        return getSpecialActInfo(null, params, HttpMethod.GET, listener);
    }

    /**
     * Takes GetAssetListParameters. The package-code variant below is a separate endpoint with its
     * own parameter class, so passing one endpoint's parameters to the other is a compile error.
     */
    public IDFAsyncTask getAssetList(Dialog dialog, GetAssetListParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetList", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetList(GetAssetListParameters params, RequestListener listener) {
        return getAssetList(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getAssetListByPackageCode(Dialog dialog, GetAssetListByPackageCodeParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetListByPackageCode", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetListByPackageCode(GetAssetListByPackageCodeParameters params, RequestListener listener) {
        return getAssetListByPackageCode(null, params, HttpMethod.GET, listener);
    }

    /**
     * getKeyWord(p, l) resolves here with a null dialog and GET, the same defaults used by every
     * short form from getHomePageContent through getAD.
     */
    public IDFAsyncTask getKeyWord(Dialog dialog, GetKeyWordParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getKeyWord", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getKeyWord(GetKeyWordParameters params, RequestListener listener) {
        return getKeyWord(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask queryAssetList(Dialog dialog, QueryAssetListParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/queryAssetList", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask queryAssetList(QueryAssetListParameters params, RequestListener listener) {
        return queryAssetList(null, params, HttpMethod.GET, listener);
    }

    /**
     * The returned task has only been submitted to the pool when this method returns. Its result
     * reaches the caller only through the listener, because nothing here waits for the task to
     * finish.
     */
    public IDFAsyncTask getAssetDetail(Dialog dialog, GetAssetDetailParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetDetail", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetDetail(GetAssetDetailParameters params, RequestListener listener) {
        return getAssetDetail(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getRelateAsset(Dialog dialog, GetRelateAssetParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRelateAsset", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRelateAsset(GetRelateAssetParameters params, RequestListener listener) {
        return getRelateAsset(null, params, HttpMethod.GET, listener);
    }

    /**
     * getChannels and queryChannelList further down are separate endpoints with separate parameter
     * classes; both default to GET in their short forms.
     */
    public IDFAsyncTask getChannels(Dialog dialog, GetChannelsParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannels", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannels(GetChannelsParameters params, RequestListener listener) {
        return getChannels(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getChannelProgram(Dialog dialog, GetChannelProgramParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelProgram", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelProgram(GetChannelProgramParameters params, RequestListener listener) {
        return getChannelProgram(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getEPGReplaceFunction(Dialog dialog, GetEPGReplaceFunctionParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getEPGReplaceFunction", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getEPGReplaceFunction(GetEPGReplaceFunctionParameters params, RequestListener listener) {
        return getEPGReplaceFunction(null, params, HttpMethod.GET, listener);
    }

    /**
     * getChannelbrand and getChannelbrandInfo below take different parameter classes and send to
     * different paths. Only the path string tells the server which of the two requests is being
     * made.
     */
    public IDFAsyncTask getChannelbrand(Dialog dialog, GetChannelbrandParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelbrand", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelbrand(GetChannelbrandParameters params, RequestListener listener) {
        return getChannelbrand(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getChannelbrandInfo(Dialog dialog, GetChannelbrandInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelbrandInfo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelbrandInfo(GetChannelbrandInfoParameters params, RequestListener listener) {
        return getChannelbrandInfo(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getRecommendPorgram(Dialog dialog, GetRecommendPorgramParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRecommendPorgram", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRecommendPorgram(GetRecommendPorgramParameters params, RequestListener listener) {
        return getRecommendPorgram(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getRecommendChannelbrand(Dialog dialog, GetRecommendChannelbrandParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRecommendChannelbrand", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRecommendChannelbrand(GetRecommendChannelbrandParameters params, RequestListener listener) {
        return getRecommendChannelbrand(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getPorgramInfo(Dialog dialog, GetPorgramInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getPorgramInfo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getPorgramInfo(GetPorgramInfoParameters params, RequestListener listener) {
        return getPorgramInfo(null, params, HttpMethod.GET, listener);
    }

    /**
     * Like the other full forms, this one forwards the caller's dialog untouched. What the task
     * does with a null or non-null dialog is decided inside IDFAsyncTask, not here.
     */
    public IDFAsyncTask getAD(Dialog dialog, GetADParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAD", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAD(GetADParameters params, RequestListener listener) {
        return getAD(null, params, HttpMethod.GET, listener);
    }

    /**
     * First endpoint whose short form defaults to POST rather than GET. Passing HttpMethod.GET to
     * this full form changes only the method the task is given; the path stays the same.
     */
    public IDFAsyncTask addProgramCount(Dialog dialog, AddProgramCountParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/addProgramCount", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * addProgramCount(p, l) is the same as addProgramCount(null, p, HttpMethod.POST, l).
     */
    public IDFAsyncTask addProgramCount(AddProgramCountParameters params, RequestListener listener) {
        return addProgramCount(null, params, HttpMethod.POST, listener);
    }

    public IDFAsyncTask getPlayURL(Dialog dialog, GetPlayURLParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getPlayURL", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Defaults to POST, unlike getTopwayPlayURL further down, which sends to the same
     * "msis/getPlayURL" path but defaults to GET.
     */
    public IDFAsyncTask getPlayURL(GetPlayURLParameters params, RequestListener listener) {
        return getPlayURL(null, params, HttpMethod.POST, listener);
    }

    public IDFAsyncTask addUserFeedBack(Dialog dialog, AddUserFeedBackParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/addUserFeedBack", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * POST default, like addProgramCount and getPlayURL above.
     */
    public IDFAsyncTask addUserFeedBack(AddUserFeedBackParameters params, RequestListener listener) {
        return addUserFeedBack(null, params, HttpMethod.POST, listener);
    }

    public IDFAsyncTask queryClientVersion(Dialog dialog, QueryClientVersionParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/queryClientVersion", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * The last of the four short forms that default to POST; every other short form in this class
     * defaults to GET.
     */
    public IDFAsyncTask queryClientVersion(QueryClientVersionParameters params, RequestListener listener) {
        return queryClientVersion(null, params, HttpMethod.POST, listener);
    }

    /**
     * Differs from getChannelsCurrentPrograms below by one letter in both name and path. Each
     * takes its own parameter class, so the compiler ties each call to its own endpoint.
     */
    public IDFAsyncTask getChannelCurrentPrograms(Dialog dialog, GetChannelCurrentProgramsParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelCurrentPrograms", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelCurrentPrograms(GetChannelCurrentProgramsParameters params, RequestListener listener) {
        return getChannelCurrentPrograms(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getChannelsCurrentPrograms(Dialog dialog, GetChannelsCurrentProgramsParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelsCurrentPrograms", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelsCurrentPrograms(GetChannelsCurrentProgramsParameters params, RequestListener listener) {
        return getChannelsCurrentPrograms(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getChannelInfo(Dialog dialog, GetChannelInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelInfo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getChannelInfo(GetChannelInfoParameters params, RequestListener listener) {
        return getChannelInfo(null, params, HttpMethod.GET, listener);
    }

    /**
     * Each call issues a new request. Nothing in this class caches the server time or any other
     * response, so repeated calls go through a new task each time.
     */
    public IDFAsyncTask getSystemTime(Dialog dialog, GetSystemTimeParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getSystemTime", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getSystemTime(GetSystemTimeParameters params, RequestListener listener) {
        return getSystemTime(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask queryChannelList(Dialog dialog, QueryChannelListParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/queryChannelList", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask queryChannelList(QueryChannelListParameters params, RequestListener listener) {
        return queryChannelList(null, params, HttpMethod.GET, listener);
    }

    /**
     * queryNewNotice and getNotices below use separate paths and parameter classes, and both
     * default to GET.
     */
    public IDFAsyncTask queryNewNotice(Dialog dialog, QueryNewNoticeParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/queryNewNotice", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask queryNewNotice(QueryNewNoticeParameters params, RequestListener listener) {
        return queryNewNotice(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getNotices(Dialog dialog, GetNoticesParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getNotices", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getNotices(GetNoticesParameters params, RequestListener listener) {
        return getNotices(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getLogo(Dialog dialog, GetLogoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getLogo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getLogo(GetLogoParameters params, RequestListener listener) {
        return getLogo(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getThridSource(Dialog dialog, GetThridSourceParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getThridSource", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getThridSource(GetThridSourceParameters params, RequestListener listener) {
        return getThridSource(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getAssetType(Dialog dialog, GetAssetTypeParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetType", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetType(GetAssetTypeParameters params, RequestListener listener) {
        return getAssetType(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getThridAsset(Dialog dialog, GetThridAssetParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getThridAsset", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getThridAsset(GetThridAssetParameters params, RequestListener listener) {
        return getThridAsset(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getRecommendNetResource(Dialog dialog, GetRecommendNetResourceParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRecommendNetResource", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRecommendNetResource(GetRecommendNetResourceParameters params, RequestListener listener) {
        return getRecommendNetResource(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getAssetPrevue(Dialog dialog, GetAssetPrevueParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetPrevue", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetPrevue(GetAssetPrevueParameters params, RequestListener listener) {
        return getAssetPrevue(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getSpecialActRelate(Dialog dialog, GetSpecialActRelateParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getSpecialActRelate", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getSpecialActRelate(GetSpecialActRelateParameters params, RequestListener listener) {
        return getSpecialActRelate(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getSpecialActRelateInfo(Dialog dialog, GetSpecialActRelateInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getSpecialActRelateInfo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getSpecialActRelateInfo(GetSpecialActRelateInfoParameters params, RequestListener listener) {
        return getSpecialActRelateInfo(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getAssetTrailer(Dialog dialog, GetAssetTrailerParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetTrailer", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetTrailer(GetAssetTrailerParameters params, RequestListener listener) {
        return getAssetTrailer(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getAssetOrChannelInfo(Dialog dialog, GetAssetOrChannelInfoParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getAssetOrChannelInfo", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getAssetOrChannelInfo(GetAssetOrChannelInfoParameters params, RequestListener listener) {
        return getAssetOrChannelInfo(null, params, HttpMethod.GET, listener);
    }

    /**
     * The path ends in "getRelatedKeyWords", with a trailing s that the method name lacks, so
     * searching the code for the server path by the method name will not find this call.
     */
    public IDFAsyncTask getRelatedKeyWord(Dialog dialog, GetRelatedKeyWordParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getRelatedKeyWords", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    public IDFAsyncTask getRelatedKeyWord(GetRelatedKeyWordParameters params, RequestListener listener) {
        return getRelatedKeyWord(null, params, HttpMethod.GET, listener);
    }

    /**
     * Unlike the literal "msis/..." paths above, this path comes from the InterfaceUrls constant
     * GET_BITRATE, and its value is defined there. The method name is plural, while the parameter
     * class GetBitRateParameters is singular.
     */
    public IDFAsyncTask getBitRates(Dialog dialog, GetBitRateParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, InterfaceUrls.GET_BITRATE, method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * getBitRates(p, l) builds the same task as getBitRates(null, p, HttpMethod.GET, l).
     */
    public IDFAsyncTask getBitRates(GetBitRateParameters params, RequestListener listener) {
        return getBitRates(null, params, HttpMethod.GET, listener);
    }

    /**
     * Full form for the praise endpoint, whose path also comes from InterfaceUrls, through the
     * constant PRAISE.
     */
    public IDFAsyncTask praise(Dialog dialog, PraiseParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, InterfaceUrls.PRAISE, method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Does not delegate to the four-argument praise. Instead it stamps the params and builds the
     * task itself with a null dialog and GET, which yields the same arguments the delegating
     * pattern would pass.
     */
    public IDFAsyncTask praise(PraiseParameters params, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(null, InterfaceUrls.PRAISE, HttpMethod.GET, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Takes TopwayGetPlayUrlParams from the tianwei package, yet the request is still stamped MSIS
     * and sent to "msis/getPlayURL" with a GET default.
     */
    public IDFAsyncTask getTopwayPlayURL(TopwayGetPlayUrlParams params, RequestListener listener) {
        setServiceType(params);
        return getTopwayPlayURL(null, params, HttpMethod.GET, listener);
    }

    /**
     * Shares its path with getPlayURL, so the two play-URL requests differ in parameter class and
     * default method, not in endpoint.
     */
    public IDFAsyncTask getTopwayPlayURL(Dialog dialog, TopwayGetPlayUrlParams params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getPlayURL", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * From here to the end, each short form appears before its full form and calls setServiceType
     * itself before delegating. The full form then stamps the same params again before submitting.
     */
    public IDFAsyncTask getResourceCodeByAssetID(GetResourceCodeByAssetIDParameters params, RequestListener listener) {
        setServiceType(params);
        return getResourceCodeByAssetID(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getResourceCodeByAssetID(Dialog dialog, GetResourceCodeByAssetIDParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getResourceCodeByAssetID", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Both overloads take GetChannelBrandTypesParams from the tianwei package; the short form
     * supplies a null dialog and GET.
     */
    public IDFAsyncTask getChannelBrandTypes(GetChannelBrandTypesParams params, RequestListener listener) {
        setServiceType(params);
        return getChannelBrandTypes(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getChannelBrandTypes(Dialog dialog, GetChannelBrandTypesParams params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelBrandTypes", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * The method name starts with a capital G, unlike the other request methods, so callers must
     * spell it GetChannelBrandListByType. The path it sends to starts with a lowercase get.
     */
    public IDFAsyncTask GetChannelBrandListByType(GetChannelBrandListByTypeParams params, RequestListener listener) {
        setServiceType(params);
        return GetChannelBrandListByType(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask GetChannelBrandListByType(Dialog dialog, GetChannelBrandListByTypeParams params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, "msis/getChannelBrandListByType", method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * Like getBitRates and praise, both overloads send to a path taken from InterfaceUrls, here
     * CHECK_CLIENTIP, rather than a literal string.
     */
    public IDFAsyncTask checkClientIP(CheckClientIPParameters params, RequestListener listener){
        setServiceType(params);
        return checkClientIP(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask checkClientIP(Dialog dialog, CheckClientIPParameters params, HttpMethod method, RequestListener listener) {
        setServiceType(params);
        return (IDFAsyncTask) new IDFAsyncTask(dialog, InterfaceUrls.CHECK_CLIENTIP, method, listener).executeOnExecutor(executor, new BaseParameters[]{params});
    }

    /**
     * The method name getVodFilerType, the parameter class GetFilterTypeParameters and the
     * constant InterfaceUrls.GET_FILTERTYPE all belong to this one endpoint, so a search by any of
     * them leads here.
     */
    public IDFAsyncTask getVodFilerType(GetFilterTypeParameters params, RequestListener listener){
        setServiceType(params);
        return getVodFilerType(null, params, HttpMethod.GET, listener);
    }

    public IDFAsyncTask getVodFilerType(Dialog dialog, GetFilterTypeParameters params, HttpMethod method, RequestListener listener){
        setServiceType(params);
        // Submitted like every other request: a one-element parameter array, the shared cached
        // pool, and the returned task cast to IDFAsyncTask.
        return (IDFAsyncTask) new IDFAsyncTask(dialog, InterfaceUrls.GET_FILTERTYPE, method, listener).executeOnExecutor(executor,new BaseParameters[]{params});
    }
}
