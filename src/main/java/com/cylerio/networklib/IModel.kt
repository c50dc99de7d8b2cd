package com.cylerio.networklib

/**
 * 说明: 数据层(Model)的标记接口，网络接口(如CommonApi)都继承它
 */
interface IModel
