package com.galtedex.transport.wechat.dto;

/**
 * 分享的一条评论. CircleShareDto only carries the list; no caller reads a comment's members yet.
 */
public class CircleCommentDto {
}
