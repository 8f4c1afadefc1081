/*
 * Builds both parameter-service URLs from the pt.host system property; the mutable debug flag
 * chooses which one is used.
 */
package com.galvivia.ptparams.constant;

/**
 * 
 * @类名称: PTConstant
 * @类描述: PT的配置常量
 */
public class PTConstant {
	private static final String HOST = System.getProperty("pt.host", "203.0.113.41");
	public static final String PT_HTTP_DEBUG = "http://" + HOST + "/c1/params";
	public static final String PT_HTTP_RELEASE = "http://" + HOST + "/c1/products";
	public static boolean debug = false;
}
