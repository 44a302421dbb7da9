package com.sky.sy.core.data.model;

/**
 * The server's answer to a pay request; nothing reads its fields yet.
 */
public class ReSftPayInfo {
}
