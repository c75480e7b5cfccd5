package com.cyteren.MarryChat.bean;

import com.cyteren.MarryChat.core.http.BaseResult;

/**
 * Envelope only; callers read error and desc.
 */
public class BeckOningResponse extends BaseResult<Object> {
}
