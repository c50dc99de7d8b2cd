/*
 * A stateless class whose instances carry no payload beyond their type.
 */
package com.cylerio.company.model.bean

class  EventRefreshFeedbackRecord
