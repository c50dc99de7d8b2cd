/*
 * Pairs a site id with its name; both properties are mutable strings.
 */
package com.cylerio.company.model.bean

class RegisterSite(var site_id: String, var site_name: String)
