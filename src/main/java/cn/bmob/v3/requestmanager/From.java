/*
 * Sends SDK requests through one shared request queue, but only after a two-step start-up. enqueue
 * parks each request in pendingRequests and then, depending on initState, calls fetchSecret,
 * flushes at once, or just waits. fetchSecret first fetches a secret and then an init response,
 * from which it stores endpoints, cache entries and a clock offset. On success it sets initState
 * to 1 and replays the parked requests through execute; on a failure in either step, failPending
 * fails them all and resets initState to 0. queryAsync and loadFromCache both read currentConfig
 * and decode results for GetListener, FindListener or SQLQueryListener, writing and reading the
 * same cache key.
 */
package cn.bmob.v3.requestmanager;

import android.content.Context;
import android.text.TextUtils;

import cn.bmob.v3.datatype.BmobQueryResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.AbsBaseListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.InternalListener;
import cn.bmob.v3.listener.SQLQueryListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.util.I;
import cn.bmob.v3.util.Though;

import com.a.a.ae;
import com.a.a.j;
import com.a.a.x;
import com.android.a.a.q;
import com.android.a.s;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求通信类
 */
public final class From {

	/**
	 * Monitor for the double-checked creation in getInstance; pendingRequests is guarded by its
	 * own monitor instead.
	 */
	private static Object lock = new Object();
	
	/**
	 * Start-up state shared by all callers: 0 means not started or failed, so the next enqueue
	 * calls fetchSecret; 2 means fetchSecret is running, so requests only wait; 1 means ready, so
	 * requests are sent at once.
	 */
	static int initState = 0;
	
	/**
	 * volatile so that the unlocked read in getInstance sees a fully constructed instance.
	 */
	private static volatile From instance;
	
	Context mContext;
	
	/**
	 * Requests held by enqueue until start-up ends; every access locks on this list, and it is
	 * emptied after each flush or failure pass.
	 */
	private final List<PendingRequest> pendingRequests = new ArrayList<PendingRequest>();
	
	private s requestQueue;// 请求队列
	
	/**
	 * Read by queryAsync and loadFromCache, so setCurrentConfig must be called before either of
	 * them.
	 */
	mine currentConfig;
	
	/**
	 * 服务端返回的又拍云的版本
	 */
	public static int upyunVersion = 0;
	
	private From(Context context) {
		// Keeps the application context rather than the caller's, because the single instance is
		// held in a static field for as long as the process lives.
		mContext = context.getApplicationContext();
		if(requestQueue == null){
			// OkHttp becomes the transport only when its class can be loaded; otherwise q.a is
			// called with the context alone.
			if(hasOkHttp()){
				OkHttpClient client = new OkHttpClient();
				requestQueue = q.a(mContext, new OkHttpStack(client));
			}else{
				requestQueue = q.a(mContext);
			}
		}
		this.requestQueue = requestQueue;
		pendingRequests.clear();
	}

	/**
	 * Both callbacks end with internalFinish, so the listener sees internalStart, then
	 * internalSuccess or internalFailure, and then internalFinish.
	 */
	final void execute(mine mConfig, XListener listener) {
		listener.internalStart();
		thing request = new thing(mContext, mConfig, new Response.Listener<x>() {
			@Override
			public void onResponse(x json) {
				
				listener.internalSuccess(json);
				listener.internalFinish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.internalFailure(error);
				listener.internalFinish();
			}
		});

		request.setTag("BmobVolley");
		requestQueue.a(request);
	}
	
	/**
	 * 获取当前的实例
	 * @param context
	 */
	public static From getInstance(Context context){
		// The unlocked check avoids locking once the instance exists; the second check inside the
		// lock stops two threads that both saw null from each building an instance. The context
		// from the first call is the one kept, and later contexts are ignored.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new From(context);
				}
			}
		}
		return instance;
	}
	
	private static boolean hasOkHttp() {
		// Probes by class name, so this class works whether or not OkHttp is bundled.
		try {
			Class.forName("com.squareup.okhttp.OkHttpClient");
		} catch (ClassNotFoundException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * SDK初始化成功后，重新发送所有等待中的请求。
	 */
	final void flushPending(){
		// The lock is held for the whole pass, so enqueue cannot add an entry between the loop and
		// clear(), where it would be dropped without being sent.
		synchronized (pendingRequests) {
		if(pendingRequests.size() >0){
			int s = pendingRequests.size();
			for(int i =0;i<s;i++){
				PendingRequest pending = pendingRequests.get(i);
				int cc = pending.m().cc;
				String prefix = pending.m().prefix;
				String url = pending.m().url;
				Map<String, Object> para = pending.m().ce;
				XListener l = pending.n();
				// Each parked request is rebuilt as a fresh mine from its stored cc, prefix, url
				// and ce values and is then sent with its original listener.
				mine config = new mine(mContext, cc, prefix, url, para);// 预先在内部创建
				this.currentConfig = currentConfig;
				execute(config, l);
			}
			pendingRequests.clear();
		}
		}
	}
	
	/**
	 * 如果SDK初始化过程中发生错误，将所有等待中的请求回调失败，并清空请求队列。
	 * @param e
	 */
	public final void failPending(BmobException e){
		// Reset first so that the next enqueue starts fetchSecret again instead of parking
		// requests in state 2 with nothing left to flush them.
		initState = 0;
		synchronized (pendingRequests) {
		if(pendingRequests.size() >0){
			int s = pendingRequests.size();
			for(int i =0;i<s;i++){
				PendingRequest pending = pendingRequests.get(i);
				XListener l = pending.n();
				// Each parked listener receives the start-up error's code and message, and none of
				// the parked requests is sent.
				l.postOnFailure(e.getErrorCode(),e.getMessage());
			}
			pendingRequests.clear();
		}
		}
	}
	
	public final void setCurrentConfig(mine config){
		this.currentConfig = config;
	}
	
	/**
	 * 将需要核实的请求放进队列前进行检测
	 * @param config
	 * @param listener
	 */
	public final void enqueue(mine config, XListener listener){
		String appKey = I.g(mContext);
		// TextUtils.isEmpty treats both null and "" as empty; in either case the listener fails
		// with 9001, nothing is queued and start-up is not triggered.
		if (TextUtils.isEmpty(appKey)) {
			listener.postOnFailure(9001, "AppKey is Null, Please initialize BmobSDK.");
			return;
		}
		// Queued before the state check, so in state 1 the flush below also sends this request,
		// and in states 0 and 2 it waits for the outcome of fetchSecret.
		PendingRequest pending = new PendingRequest(config, listener);
		synchronized (pendingRequests) {
			pendingRequests.add(pending);
		}
		switch(initState){
		default:
			fetchSecret();//初始应用，默认每次初始化都会拉取服务器的数据
			break;
		case 1://表示刷新
			flushPending();
			break;
		case 2:
			I.log("正在初始化...");
			break;
		}
	}
	
	/** 执行查询请求 带缓存类型的
	 * @param type
	 * @param listener
	 * @param cache 是否缓存查询结果
	 */
	@SuppressWarnings("unchecked")
	public final <T> void queryAsync(final Type type, final AbsBaseListener listener, 
			final boolean cache){
		// Sends with currentConfig, so setCurrentConfig must come first. Its params are kept here
		// as the cache key, so a later setCurrentConfig does not change it. Results are routed by
		// the concrete listener type.
		final mine config = currentConfig;
		enqueue(config, new XListener() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onFinish() {
				listener.onFinish();
			}

			@Override
			public void onSuccess(x response) {
				//注意：此处返回的所有数据都存放在JsonObject"results"的JsonArray对象中
				if(listener instanceof GetListener){
					// A GetListener receives the whole response decoded as a single object, and it
					// is the whole response string that gets cached; loadFromCache decodes a hit
					// the same way.
					j gson = new ae().a();
					if(cache){
						cn.bmob.v3.util.darkness.Code(mContext, cn.bmob.v3.util.darkness.V(mContext, config.params), cn.bmob.v3.a.a.thing.Z(response.toString()));
					}
					T obj = gson.a(response.toString(), type);
					((GetListener<T>) listener).onSuccess(obj);
				}else{
					j gson = new ae().a();
					List<T> results = new ArrayList<T>();
					// Other listeners take the "results" array; each element is serialized again
					// and decoded into type on its own, so a three-element array becomes a
					// three-item list.
					String resultString = response.h().c("results").toString();
					List<Object> cacheObj = gson.a(resultString, List.class);
					// Only a non-empty results array is written, so an empty answer never reaches
					// the cache.
					if(cache && cacheObj.size() >0){
						//缓存起来
						
						cn.bmob.v3.util.darkness.Code(mContext, cn.bmob.v3.util.darkness.V(mContext,config.params),cn.bmob.v3.a.a.thing.Z(resultString));
					}
					for (int i = 0; i < cacheObj.size(); i++) {
						String myJson = gson.b(cacheObj.get(i));
						T t = gson.a(myJson, type);
						results.add(t);
					}
					if(listener instanceof FindListener){
						((FindListener<T>)listener).onSuccess(results);
					}else if(listener instanceof SQLQueryListener){
						// count stays 0 unless the response has a "count" field; with a count of 5
						// and two returned rows, the result holds two items and a count of 5.
						int count = 0;
						if(response.h().a("count")){//此处表示有条件查询，返回数组长度
							count = response.h().b("count").f();
						}
						BmobQueryResult<T> queryResult = new BmobQueryResult<T>(results, count);
						((SQLQueryListener<T>)listener).done(queryResult,null);
					}
				}
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onFailure(int code, String msg) {
				// Failures follow the same split by listener type, so a listener that is none of
				// these three types gets no callback.
				if(listener instanceof GetListener){
					((GetListener)listener).onFailure(code, msg);
				}else if(listener instanceof FindListener){
					((FindListener)listener).onError(code, msg);
				}else if(listener instanceof SQLQueryListener){
					((SQLQueryListener)listener).done(null,new BmobException(code,msg));
				}
			}
		} );
	}
	
	/**
	 * 从缓存中查询
	 * @param type
	 * @param listener
	 * @param maxCacheTime
	 * @return 返回true表示在缓存中找到了数据
	 */
	public final <T>boolean loadFromCache(final Type type, final AbsBaseListener listener, long maxCacheTime){
		boolean done = true;
		// Built from currentConfig.params, which is the same key queryAsync writes under, so reads
		// only match entries written with equal params and the same kind of listener.
		String md5 = cn.bmob.v3.util.darkness.V(mContext, currentConfig.params);
		
		Object resultString = cn.bmob.v3.util.darkness.Code(mContext, md5, maxCacheTime);
		// A null from the lookup counts as a miss: done becomes false and the listener, if there
		// is one, gets code 9009.
		if(resultString!=null){
			// A null listener is allowed; the caller then relies on the return value alone.
			if(listener != null){
				if(listener instanceof GetListener){
					j gson = new ae().a();
					T obj = gson.a(resultString.toString(), type);
					((GetListener<T>) listener).onSuccess(obj);
				}else{
					List<T> results = new ArrayList<T>();
					j gson = new ae().a();
					List<Object> cacheObjs = gson.a(resultString.toString(), List.class);
					for (int i = 0; i < cacheObjs.size(); i++) {
						String myJson = gson.b(cacheObjs.get(i));
						T t = gson.a(myJson, type);
						results.add(t);
					}
					if(listener instanceof FindListener){
						((FindListener<T>)listener).onSuccess(results);
					}else if(listener instanceof SQLQueryListener){
						// Count is 0 on a hit because only the results array was cached, not the
						// count field.
						BmobQueryResult<T> queryResult = new BmobQueryResult<T>(results, 0);
						((SQLQueryListener<T>)listener).done(queryResult,null);
					}
				}
			}
		}else{
			done = false;
			if(listener != null){
				String msg = "No cache data.";
				if(listener instanceof GetListener){
					((GetListener)listener).onFailure(9009, msg);
				}else if(listener instanceof FindListener){
					((FindListener)listener).onError(9009, msg);
				}else if(listener instanceof SQLQueryListener){
					((SQLQueryListener)listener).done(null,new BmobException(9009, msg));
				}
			}
		}
		return done;
	}
	
	public final void fetchSecret() {
		// Set before either call so that requests enqueued while the calls are in flight wait
		// instead of starting another fetch.
		initState = 2;//表示正在刷新中
		final InternalListener internalListener = new InternalListener() {
			@Override
			public void done(Object t, BmobException e) {
				String secret = (String)t;
				if(e == null){
					// The second step runs only after the secret request succeeds, and the secret
					// is stored in I.cT before the init request is built.
					I.cT = secret;
					final InternalListener intitListener = new InternalListener() {

						@Override
						public void done(Object t, BmobException e) {
							if(e == null){
								// Success moves to state 1 and replays every parked request; an
								// error fails them all and resets the state to 0.
								initState = 1;
								//此处需要取出所有已有请求重新发送
								flushPending();
							}else{//初始化失败
								//将所有未请求的任务逐个返回失败
								failPending(e);
							}
						}
					};
					JSONObject jo = new JSONObject();
					Map<String, Object> datas = new HashMap<String, Object>();
					datas.put("params", jo);
					mine config = new mine(mContext, 1, "init", "https://open.bmob.cn/8/init", datas);
					execute(config, new XListener() {

						@Override
						public void onSuccess(x response) {
							try {
								String json = response.toString();
								// getString, getLong and getBoolean throw when a key is missing,
								// so any absent field other than upyunVer (which defaults to 0)
								// lands in the catch and fails start-up.
								JSONObject jo = new JSONObject(json);
								String apiUrl = jo.getString("api");
								String fileUrl = jo.getString("file");
								String pushUrl = jo.getString("push");
								String ioUrl = jo.getString("io");
								String otherUrl = jo.getString("other");
								long timestamp = jo.getLong("timestamp");
								int upyunVer = jo.has("upyunVer")?jo.getInt("upyunVer"):0;
								boolean isUp = jo.getBoolean("isUp");
								darkness c = new darkness(apiUrl, fileUrl, pushUrl, ioUrl, otherUrl, timestamp, isUp, upyunVer);
								//此处需要保存当前服务器的时间戳及当前系统时间，此处需要转换成秒为单位
								I.Code(0, c.getTimestamp());
								//保存到本地缓存中
								Though cache = new Though(mContext);
								String[] keys = new String[]{"api","file","io","push","upyunVer"};
								cache.S(keys);
								cache.C("api", c.c());
								cache.C("file", c.getFile());
								cache.C("push", c.d());
								cache.C("io", c.e());
								upyunVersion = c.f();
								long asyncTime = System.currentTimeMillis()/1000;
								I.Code(1,asyncTime);
								// Offset is local seconds minus the server timestamp: a local 1000
								// against a server 990 gives 10.
								I.cU = (int)(asyncTime-c.getTimestamp());
								I.Code(3,I.cU);
								// c.isUp() is passed as the result, but intitListener only looks
								// at the error.
								intitListener.internalDone(c.isUp(), null);
							} catch (Exception e1) {
								intitListener.internalDone(null, new BmobException(e1));
							}
						}
						
						@Override
						public void onFailure(int code, String msg) {
							intitListener.internalDone(new BmobException(code, msg));
						}
					});
				}else{
					//将所有未请求的任务逐个返回失败
					failPending(e);
				}
			}
		};
		JSONObject jo = new JSONObject();
		Map<String, Object> datas = new HashMap<String, Object>();
		datas.put("params", jo);
		// First step: ask for the secret, then pass the response's "value" field to
		// internalListener, which chains the init call.
		mine config = new mine(mContext, 1, "init", "https://open.bmob.cn/8/secret", datas);
		execute(config, new XListener() {

			@Override
			public void onSuccess(x response) {
				internalListener.done((String)response.h().b("value").d(), null);
			}

			@Override
			public void onFailure(int code, String msg) {
				internalListener.done(null, new BmobException(code,msg));
			}
		});
	}
}
