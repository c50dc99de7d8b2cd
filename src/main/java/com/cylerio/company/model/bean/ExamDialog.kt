/*
 * An empty class with no members, so its instances hold no data of their own.
 */
package com.cylerio.company.model.bean

class ExamDialog
