/*
 * Video and sensor setting message in JSON. Each of the three request constructors sets the
 * action, the response flag and one entity, leaving the other entities null. sensorstatus is never
 * set locally and only comes from a decoded device message. To read a reply, check getAction and
 * then call the matching entity getter.
 */
package com.galtedex.easycontrol.setting;

import com.galtedex.easybus.transport.EasybusCommand;
import com.galtedex.easycontrol.setting.entity.SensorStatusEntity;
import com.galtedex.easycontrol.setting.entity.VideoBitratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoFrameratecapEntity;
import com.galtedex.easycontrol.setting.entity.VideoResolutionEntity;

/**
 * 设置消息：手机设置镜像视频的分辨率、帧率、码率(action "setresolution"、"setframerate"、
 * "setvideobitrate")，设备以同一action回复(response为true)；设备也以此要求开关手机传感器(sensorstatus)。
 */
public class SettingCommand extends EasybusCommand {

	private String action;
	/**
	 * False unless a constructor or a decoded message sets it.
	 */
	private boolean response;
	private VideoResolutionEntity resolution;
	private VideoFrameratecapEntity framerate;
	private VideoBitratecapEntity bitrate;
	private SensorStatusEntity sensorstatus;

	public SettingCommand() {
		super("setting");
	}

	/**
	 * Passing a bare null as the entity is ambiguous between the three overloads, so it must be
	 * cast to pick one.
	 */
	public SettingCommand(String action, boolean isResponse, VideoResolutionEntity entity) {
		this();
		this.action = action;
		this.response = isResponse;
		this.resolution = entity;
	}

	public SettingCommand(String action, boolean isResponse, VideoFrameratecapEntity entity) {
		this();
		this.action = action;
		this.response = isResponse;
		this.framerate = entity;
	}

	public SettingCommand(String action, boolean isResponse, VideoBitratecapEntity entity) {
		this();
		this.action = action;
		this.response = isResponse;
		this.bitrate = entity;
	}

	public String getAction() {
		return action;
	}

	public VideoResolutionEntity getVideoResolutionEntity() {
		return resolution;
	}

	public VideoFrameratecapEntity getVideoFrameratecapEntity() {
		return framerate;
	}

	public VideoBitratecapEntity getVideoBitratecapEntity() {
		return bitrate;
	}

	public SensorStatusEntity getSensorStatusEntity() {
		return sensorstatus;
	}

	@Override
	protected byte[] dataToBytes() {
		return toJson();
	}

	@Override
	public void dataFromBytes(byte[] data) {
		SettingCommand c = fromJson(data, SettingCommand.class);
		// A null parse result is replaced by a blank instance, so all six fields reset: entities
		// to null and response to false.
		if (c == null) {
			c = new SettingCommand();
		}
		action = c.action;
		response = c.response;
		resolution = c.resolution;
		framerate = c.framerate;
		bitrate = c.bitrate;
		sensorstatus = c.sensorstatus;
	}
}
