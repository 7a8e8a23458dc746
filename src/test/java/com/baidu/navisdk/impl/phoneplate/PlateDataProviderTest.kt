/*
 * Tests the plate API from PlateApi and the PlateDataProvider helper on navigation JSON. One test
 * parses a full car record, saves it and reads it back, and one feeds malformed JSON for two
 * vehicle types. Another parses a new-energy extension whose numbers are strings, and the last
 * checks that a plate kept in a HashSet can still be found after its extra data changes.
 */
package com.baidu.navisdk.impl.phoneplate

import com.baidu.navisdk.api.plate.PlateApi
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.impl.phoneplate.helper.PlateDataProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The car plate is parsed from the navigation JSON through PlateApi, kept in the local settings
 * and read back through PlateApi when the account holds none.
 */
@RunWith(RobolectricTestRunner::class)
class PlateDataProviderTest {

    @Test
    fun carPlateIsParsedKeptAndReadBack() {
        // Each key lands in a differently named field: pass_ids stays a string in brandTag,
        // carType goes to flag, etcClass to width, etcColor to height and isEtc to seatCount,
        // while multiFlag "10" yields number "0".
        val json = JSONObject()
            .put("navigationPlate", "AB12345")
            .put("pass_ids", "[3, 1]")
            .put("carType", 2)
            .put("etcClass", 4)
            .put("etcColor", 5)
            .put("isEtc", 1)
            .put("multiFlag", "10")
            .toString()
        val api = PlateApi.INSTANCE.getApi()

        // A first argument of 1 gives a PlateInfo2 and 2 gives a PlateCode, as the malformed-JSON
        // test shows.
        val parsed: PlateInfo2 = api.getPlate(1, 0, json)
        assertEquals("AB12345", parsed.plateNumber)
        assertEquals("[3, 1]", parsed.brandTag)
        assertEquals(2, parsed.flag)
        assertEquals(4, parsed.width)
        assertEquals(5, parsed.height)
        assertEquals(1, parsed.seatCount)
        assertEquals("0", parsed.number)

        PlateDataProvider.savePlate(parsed)
        // Reads back the plate savePlate kept, and the parsed fields must survive the round trip.
        val kept: PlateInfo2 = api.getPlateById(1, 0)
        assertEquals("AB12345", kept.plateNumber)
        assertEquals("[3, 1]", kept.brandTag)
        assertEquals(4, kept.width)
        assertEquals(5, kept.height)
        assertEquals(1, kept.seatCount)
    }

    @Test
    fun malformedJsonGivesAnEmptyPlateOfTheVehicleType() {
        val api = PlateApi.INSTANCE.getApi()
        // Malformed JSON does not throw; the result is a plate of the requested type with an empty
        // number.
        val car: PlateInfo2 = api.getPlate(1, 0, "{not json")
        assertEquals("", car.plateNumber)
        val motor: PlateCode = api.getPlate(2, 0, "{not json")
        assertTrue(motor is PlateCode)
        assertEquals("", motor.plateNumber)
    }

    /** Charging piles stored as strings are read as their numbers. */
    @Test
    fun chargingPilesGivenAsStringsAreRead() {
        // The charge bounds and pile entries are all strings, and pile is itself a JSON array held
        // in a string; "1" and "3" must become indexes 1 and 3.
        val ext = JSONObject().put("charge", JSONObject().put("start", "30").put("end", "80"))
            .put("pile", "[\"1\", \"3\"]").toString()
        val plate = PlateDataProvider.parseJson(1, JSONObject().put("plate", "AB12345").put("newEnergyExt", ext), false)
        assertEquals(arrayListOf(1, 3), plate.extra.indexes)
    }

    /** A plate kept in a set is still found there after its remaining mileage changes. */
    @Test
    fun plateInASetIsFoundAfterTheRemainingMileageChanges() {
        val plate: PlateInfo2 = PlateApi.INSTANCE.getApi().getPlate(1, 0, JSONObject().put("navigationPlate", "AB12345").toString())
        // The set hashes the plate while its length is 300. Finding and removing it after the
        // length changes to 100 requires that length take no part in equals and hashCode.
        plate.extra.setLength(300)
        val plates = hashSetOf(plate)
        plate.extra.setLength(100)
        assertTrue(plates.contains(plate))
        assertTrue(plates.remove(plate))
    }
}
