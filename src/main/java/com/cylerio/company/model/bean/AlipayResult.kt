package com.cylerio.company.model.bean

/**
 * 支付宝支付结果：the raw string the Alipay pay call returns, in the form
 * resultStatus={9000};result={...};memo={...}. resultStatus 9000 is success, 6001 a user cancel,
 * 4000 a failure.
 */
class AlipayResult(rawResult: String?) {

    var resultStatus: String = ""
    var result: String = ""
    var memo: String = ""

    init {
        rawResult?.split(";")?.forEach { part ->
            when {
                part.startsWith("resultStatus") -> resultStatus = getValue(part, "resultStatus")
                // Parts starting with resultStatus are caught by the branch above first, so only
                // result parts reach this one.
                part.startsWith("result") -> result = getValue(part, "result")
                part.startsWith("memo") -> memo = getValue(part, "memo")
            }
        }
    }

    private fun getValue(content: String, key: String): String {
        val prefix = "$key={"
        // Takes the text between key={ and the last }, e.g. memo={ok} gives ok.
        return content.substring(content.indexOf(prefix) + prefix.length, content.lastIndexOf("}"))
    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
