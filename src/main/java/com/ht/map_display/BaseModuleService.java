package com.ht.map_display;

/**
 * 模块服务的标记接口
 */
public interface BaseModuleService {
}
