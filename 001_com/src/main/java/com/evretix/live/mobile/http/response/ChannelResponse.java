package com.evretix.live.mobile.http.response;

import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelType;

import java.util.ArrayList;

/**
 * @desp 频道列表服务端返回的数据的结构类型
 * 
 */
public class ChannelResponse {
    /**
     * Either list stays null if the response never fills it.
     */
    public ArrayList<ChannelInfo> channels;
    public ArrayList<ChannelType> types;
    public ArrayList<ChannelInfo> getChannels() {
        return channels;
    }
    public ArrayList<ChannelType> getTypes() {
        return types;
    }
    
    
}
