/*
 * Checks the checkParams rules of content request parameters without sending any request.
 * checkParams returns null when the parameters pass; otherwise it returns an IDFError whose key
 * names the first missing field. A play URL also depends on the extranet rights held in the shared
 * IDFServiceAgentConfig. A version set on a request replaces the configured one in its base
 * parameter map.
 */
package com.galtedex.transport.requestparameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtedex.transport.framework.IDFServiceAgentConfig;
import com.galtedex.transport.util.IDFError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checkParams rules the content jobs rest on, and the request's own interface version.
 */
@RunWith(RobolectricTestRunner.class)
public class ParameterRulesTest {

	@Test
	public void playUrlNeedsTypeResourceUserAndExtranetRight() {
		// The rights set lives in a singleton, so it is cleared first; afterwards "1" is the only
		// right present.
		IDFServiceAgentConfig.getInstance().getExtranetAuthSet().clear();
		IDFServiceAgentConfig.getInstance().addExtranetAuthSet("1");
		GetPlayURLParameters params = new GetPlayURLParameters();
		assertEquals("playType", params.checkParams().getKey());
		// The required field depends on the play type. Type 2 asks for resourceCode, while type 1
		// asks for userCode instead.
		params.setPlayType(2);
		assertEquals("resourceCode", params.checkParams().getKey());
		params.setPlayType(1);
		assertEquals("userCode", params.checkParams().getKey());
		params.setUserCode("u1");
		assertNull(params.checkParams());
		params.setPlayType(3);
		params.setResourceCode("C1");
		// Type 3 with a resource code gets past the field checks, but with only "1" among the
		// rights it is refused with NO_EXTRANETAUTH.
		assertEquals(IDFError.NO_EXTRANETAUTH, params.checkParams().getRet());
	}

	@Test
	public void requiredFieldsAreChecked() {
		assertEquals("catalogId", new GetAssetListParameters().checkParams().getKey());
		assertEquals("parentId", new GetCatalogParameters().checkParams().getKey());
		assertEquals("keyWord", new QueryAssetListParameters().checkParams().getKey());
		assertEquals("currVersion", new QueryClientVersionParameters().checkParams().getKey());
		assertEquals("resourceCode", new GetAssetDetailParameters().checkParams().getKey());
		assertEquals("channelResourceCode", new GetChannelProgramParameters().checkParams().getKey());
		GetChannelsParameters channels = new GetChannelsParameters();
		channels.setChannelTypes("-1");
		// The channel type decides the next required field. "-1" asks for virtualUser, "1" asks
		// for channelVersion.
		assertEquals("virtualUser", channels.checkParams().getKey());
		channels.setChannelTypes("1");
		assertEquals("channelVersion", channels.checkParams().getKey());
	}

	@Test
	public void requestVersionOverridesConfiguredOne() {
		IDFServiceAgentConfig.getInstance().setVersion("V001");
		QueryClientVersionParameters params = new QueryClientVersionParameters();
		// With no version of its own, the request takes the one configured in
		// IDFServiceAgentConfig.
		assertEquals("V001", params.getBaseParamsMap().get("version"));
		params.setVersion("V002");
		assertEquals("V002", params.getBaseParamsMap().get("version"));
	}
}
