package com.galvivia.ptparams.http;

/**
 * 
 * @类名称: HttpResult
 * @类描述: 一次请求的结果
 */
public class HttpResult {
	public String body;
}
