package com.cylerio.company.activity

import backend.StandInBackend
import org.junit.Assert.assertEquals

/** The request carries the [expected] form fields (besides the common ones every request carries). */
internal fun assertFields(expected: Map<String, String>, request: StandInBackend.Request) =
        assertEquals(expected, request.fields.filterKeys { it in expected })
