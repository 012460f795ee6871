/*
 * Links incoming MES messages to the device adapter. Construction immediately registers a listener
 * that turns each parsed XML message into a Message and hands it to a MessageDispatcher built with
 * the adapter, then logs in. finish only sets a flag.
 */
package com.galtedex.protocol.adapter.mes;

import com.galtedex.mes.androidsdk.MessageListener;
import com.galtedex.mes.androidsdk.MessageListenerRegister;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.bean.Message;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;
import com.galtedex.mes.controller.MessageDispatcher;
import com.galtedex.mes.controller.UserManager;
import com.galtedex.mes.queue.MessageQueue;
import com.galtedex.mes.tool.MsgFactory;
import com.galtedex.util.Log;

public class MESRequestHander {
	private MESDeviceAdapter mAdapter=null;
	
	private MessageDispatcher dispatcher;
	private boolean mFinished = false;
	public MESRequestHander(MESDeviceAdapter adapter) {
		mAdapter = adapter;
		mFinished = false;
		startMsgServer();
	}
	
	private void startMsgServer() {
        Logger.isDebug = true;
        dispatcher = new MessageDispatcher(new MessageQueue(),mAdapter);
        // The listener is registered before login, so messages that arrive once login completes
        // already have a listener.
        MessageListenerRegister.registListener(new MessageListener() {
            @Override
            public void execute(InternalXMLParser parser) {
                Message msg = MsgFactory.createMsg(parser);
                System.out.println(msg.toString());
                // Each message goes onto the dispatcher built above, which holds the adapter
                // passed to the constructor.
                dispatcher.dispatchMessage(msg);
            }
        });

        // 登录
        Log.e("TAG","-----------------startMsgServer--------------");
        UserManager.getInstance().login();
    }
	
    public void finish() {
        mFinished = true;
    }

}
