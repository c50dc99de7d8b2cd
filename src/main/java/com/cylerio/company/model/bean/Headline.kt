package com.cylerio.company.model.bean

/**
 * 新闻头条
 */
class Headline(var id: String, var title: String, var img: String,
               var content: String, var add_time: String, var url: String) {
}
