/*
 * Tests cards, card formats, user codes and HR keys over an in-memory store that is cleared before
 * each test and seeded with two formats: MIFARE with 8 ciphers and PLATE with 10. Tests that
 * depend on default-format settings change them through reflection. The first value of each
 * changed setting is saved and put back after the test, so a default never leaks into the next
 * test. Helpers build Card and UserCode inputs and flatten answers into "formatId:code" strings or
 * id arrays. Any error then shows in the assertion itself.
 */
package axs.ws.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.client.MemoryStore;
import axs.gui.util.WebServiceSettings;
import axs.ws.UserDataManager.UserDataManager;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.CardFormatBean;
import axs.wsm.beans.InternalUserBean;
import axs.wsm.beans.SystemUserBean;
import axs.wsm.beans.VehicleBean;
import axs.wsm.data.query.CardFilter;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Cards, card formats, user codes and HR keys, through the code behind the licence check. */
public class CardsTest {

    /**
     * Store ids of the seeded formats, not their formatId values.
     */
    private int mifare;
    private int plate;
    /**
     * Original value of each setting changed in the current test, keyed by field name; JUnit 4
     * runs each test on a new instance, so the map starts empty.
     */
    private final Map<String, Integer> changedSettings = new HashMap<String, Integer>();

    @Before
    public void seed() throws Exception {
        MemoryStore.clear();
        mifare = format("MIFARE", (byte) 1, 8, (byte) 5);
        plate = format("PLATE", (byte) 8, 10, (byte) 6);
    }

    @After
    public void restoreSettings() throws Exception {
        // Restoring goes through setting(); the name is already a key, so the saved original is
        // kept and only the value is written back.
        for (Map.Entry<String, Integer> s : new HashMap<String, Integer>(changedSettings).entrySet()) {
            setting(s.getKey(), s.getValue());
        }
    }

    /**
     * Writes a format and returns the id the store assigns; the formatId byte passed in is a
     * separate property.
     */
    private static int format(String name, byte technology, int ciphers, byte formatId) throws Exception {
        CardFormatBean f = new CardFormatBean();
        f.setName(name);
        f.setDescription(name + " format");
        f.setTechnologyType(technology);
        f.setCardCodeCiphers(ciphers);
        f.setFormatId(formatId);
        return WsSession.getCM().writeBean(f).getId();
    }

    /** Sets a web service setting for this test (restored afterwards). */
    private void setting(String name, int value) throws Exception {
        WebServiceSettings settings = WsSession.getSettings();
        // The setting is a declared field reached by name; getInt/setInt require it to be an int
        // field.
        Field field = WebServiceSettings.class.getDeclaredField(name);
        field.setAccessible(true);
        // Only the first old value is saved, so a setting changed twice in one test is still
        // restored to its original.
        if (!changedSettings.containsKey(name)) {
            changedSettings.put(name, field.getInt(settings));
        }
        field.setInt(settings, value);
    }

    /**
     * Cards are always built enabled; a null slot in codes is passed through as given.
     */
    private static Card card(String clearCode, Byte type, int userId, CardTechnology... codes) {
        Card c = new Card();
        c.setClearCode(clearCode);
        c.setEnabled(Boolean.TRUE);
        c.setCardType(type);
        c.setUserId(userId);
        c.setCardCodes(codes);
        return c;
    }

    private static CardTechnology code(int formatId, String code) {
        return new CardTechnology(formatId, code, (byte) 0);
    }

    private static String[] codes(Card c) {
        String[] result = new String[c.getCardCodes().length];
        for (int i = 0; i < result.length; i++) {
            // A null code stays null in its slot, so the arrays compare position by position.
            result[i] = c.getCardCodes()[i] == null ? null : c.getCardCodes()[i].getCardFormatId() + ":" + c.getCardCodes()[i].getCode();
        }
        return result;
    }

    private static int[] ids(Card[] cards) {
        int[] result = new int[cards.length];
        for (int i = 0; i < cards.length; i++) {
            // Fails with the card's error text when any card carries an error, so an id is never
            // taken from an error answer.
            assertEquals(cards[i].getError().getError(), 0, cards[i].getError().getErrorCode());
            result[i] = cards[i].getId();
        }
        return result;
    }

    @Test
    public void cardsAreWrittenReadAndDeleted() throws Exception {
        // A null code sits between the two formatted codes; the assertions below show it is kept
        // in place.
        Card a = CardUtils.addCard(card("AB 123 CD", (byte) 0, 77, code(mifare, "42"), null, code(plate, "x")));
        Card b = CardUtils.addCard(card("C-2", (byte) 0, 77, code(mifare, "123456789")));
        assertEquals(0, a.getError().getErrorCode());
        assertTrue(a.getId() > 0 && b.getId() > a.getId());
        // each code follows its format: zero-filled to the ciphers, or made from the plate
        assertArrayEquals(new String[] {mifare + ":00000042", null, plate + ":000AB123CD"}, codes(a));
        // Nine digits exceed the 8 ciphers and are kept whole, not cut.
        assertArrayEquals(new String[] {mifare + ":123456789"}, codes(b));

        assertEquals("AB 123 CD", CardUtils.readCard(a.getId(), null).getClearCode());
        assertEquals(b.getId(), CardUtils.readCardByClearCode("C-2").getId());
        // A lookup by code needs the stored, padded form together with its format.
        assertEquals(a.getId(), CardUtils.readCardByCardCode("00000042", mifare).getId());
        assertEquals(a.getId(), CardUtils.readCardByCardCode("000AB123CD", plate).getId());
        assertArrayEquals(new int[] {a.getId(), b.getId()}, ids(CardUtils.readCardsByUserId(77)));

        // Only the id, enabled flag and validity end are set; the clear code below shows the other
        // fields survive.
        Card change = new Card();
        change.setId(a.getId());
        change.setEnabled(Boolean.FALSE);
        change.setValidityEnd("10/05/2030");
        change.setDatePattern("dd/MM/yyyy");
        Card updated = CardUtils.updateCard(change);
        assertEquals(Boolean.FALSE, updated.getEnabled());
        // A date-only end read with dd/MM/yyyy is stored as the end of that day.
        assertEquals("2030-05-10 23:59:59", updated.getValidityEnd());
        assertEquals(0, updated.getUserId()); // user id is always written: 0 frees the card
        assertEquals("AB 123 CD", updated.getClearCode());
        assertEquals(Boolean.FALSE, CardUtils.readCard(a.getId(), null).getEnabled());

        // The first delete succeeds; the second finds nothing and returns false.
        assertTrue(CardUtils.delCardById(a.getId()));
        assertFalse(CardUtils.delCardById(a.getId()));
        assertEquals(2000, CardUtils.readCard(a.getId(), null).getError().getErrorCode());
    }

    @Test
    public void cardReadsAnswerTheirNotFoundErrors() throws Exception {
        CardUtils.addCard(card("C-1", (byte) 0, 5, code(mifare, "42")));
        // A missing clear code, or a code under the wrong format, answers 2009; a user with no
        // cards answers 2011; an unknown id answers 2000 on read and 2001 on update.
        assertEquals(2009, CardUtils.readCardByClearCode("C-9").getError().getErrorCode());
        assertEquals(2009, CardUtils.readCardByCardCode("00000042", plate).getError().getErrorCode());
        assertEquals(2011, CardUtils.readCardsByUserId(6)[0].getError().getErrorCode());
        assertEquals(2000, CardUtils.readCard(999, null).getError().getErrorCode());
        Card missing = new Card();
        missing.setId(999);
        assertEquals(2001, CardUtils.updateCard(missing).getError().getErrorCode());
    }

    @Test
    public void aCodeWithoutFormatTakesTheDefaultOfItsCardType() throws Exception {
        // Each card type has its own default: type 2 takes the vehicle setting and type 0 takes
        // the user setting.
        setting("UDMVehicleDefaultCardFormatId1", plate);
        setting("UDMDefaultCardFormatId1", mifare);
        // With format 0 and a null code, the vehicle card takes the plate format, and its code is
        // built from the clear code: XY-99 becomes 000000XY99.
        Card vehicleCard = CardUtils.addCard(card("XY-99", (byte) 2, 0, code(0, null)));
        Card userCard = CardUtils.addCard(card("U1", (byte) 0, 0, code(0, "7")));
        assertArrayEquals(new String[] {plate + ":000000XY99"}, codes(vehicleCard));
        assertArrayEquals(new String[] {mifare + ":00000007"}, codes(userCard));
    }

    @Test
    public void cardsAreListedPagedAndFiltered() throws Exception {
        Card a = CardUtils.addCard(card("A", (byte) 0, 10, code(mifare, "1")));
        Card b = CardUtils.addCard(card("B", (byte) 1, 0, code(plate, "x")));
        CardBean seeded = new CardBean(); // what the cards' own write cannot set
        seeded.setClearCode("S");
        seeded.setLost(true);
        seeded.setDestroyed(true);
        seeded.setCompany(3);
        seeded.setSite(4);
        seeded.setLayer(5);
        seeded.setLocation(6);
        seeded.setArea(7);
        seeded.setStation(8);
        seeded.setValidityEnd(1000L);
        int s = WsSession.getCM().writeBean(seeded).getId();

        // Type code 47 is searched; offset 1 and limit 1 give the second card, b.
        ResultOrError<Collection<CardBean>> page = wsmUtils.doSearch((short) 47, 1, 1);
        assertArrayEquals(new int[] {b.getId()}, ids(CardUtils.fromCollectionToCards(page.getResult())));
        // A limit of 0 answers 1030, and an offset past the three cards answers 1031.
        assertEquals(1030, wsmUtils.doSearch((short) 47, 0, 0).getError().getErrorCode());
        assertEquals(1031, wsmUtils.doSearch((short) 47, 5, 1).getError().getErrorCode());

        WsCardFilter f = new WsCardFilter();
        f.setClearCode("B");
        assertArrayEquals(new int[] {b.getId()}, filtered(f));
        f = new WsCardFilter();
        // The filter matches the stored padded code within the given format.
        f.setCardCode("00000001");
        f.setCardFormatId(mifare);
        assertArrayEquals(new int[] {a.getId()}, filtered(f));
        f.setCardFormatId(plate);
        // An empty filtered result answers 1031, not an empty list.
        assertEquals(1031, filteredError(f));
        f = new WsCardFilter();
        // Cards a and b were written enabled; only the seeded bean never set enabled, so it alone
        // matches FALSE.
        f.setEnabled(Boolean.FALSE);
        assertArrayEquals(new int[] {s}, filtered(f));
        f = new WsCardFilter();
        f.setCardType(1);
        assertArrayEquals(new int[] {b.getId()}, filtered(f));
        f = new WsCardFilter();
        f.setUserId(10);
        assertArrayEquals(new int[] {a.getId()}, filtered(f));
        f = new WsCardFilter();
        // Status 2 matches b and s, the two cards without a user; a belongs to user 10.
        f.setAssignedStatus((byte) 2);
        assertArrayEquals(new int[] {b.getId(), s}, filtered(f));
        f = new WsCardFilter();
        f.setValidPeriod(2);
        // Only s has a validity end set, and it alone matches period 2.
        assertArrayEquals(new int[] {s}, filtered(f));
        f = new WsCardFilter();
        f.setLost(Boolean.TRUE);
        f.setDestroyed(Boolean.TRUE);
        f.setCompany(3);
        f.setSite(4);
        f.setLayer(5);
        f.setLocation(6);
        f.setArea(7);
        // s matches because its station, 8, is in the list; the area of 70 below then excludes it,
        // which answers 1031.
        f.setStations(new int[] {8, 9});
        assertArrayEquals(new int[] {s}, filtered(f));
        f.setArea(70);
        assertEquals(1031, filteredError(f));
    }

    private static int[] filtered(WsCardFilter f) {
        // fillWsmCardFilter copies the web-service filter into a CardFilter, which is searched
        // from offset 0 with limit 10.
        ResultOrError<Collection<CardBean>> r = wsmUtils.doFilteredSearch((short) 47, 0, 10, wsmUtils.fillWsmCardFilter(new CardFilter(), f));
        assertFalse(r.isError());
        try {
            return ids(CardUtils.fromCollectionToCards(r.getResult()));
        } catch (Exception e) {
            // The checked exception from the conversion is wrapped, so callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static int filteredError(WsCardFilter f) {
        return wsmUtils.doFilteredSearch((short) 47, 0, 10, wsmUtils.fillWsmCardFilter(new CardFilter(), f)).getError().getErrorCode();
    }

    @Test
    public void cardFormatsAreReadByIdAndNameAndListed() throws Exception {
        CardFormat byId = CardFormatUtils.readCardFormatById(plate);
        assertEquals("PLATE", byId.getName());
        assertEquals("PLATE format", byId.getDescription());
        assertEquals(mifare, CardFormatUtils.readCardFormatByName("MIFARE").getId());
        // An unknown name answers 2010, and an unknown id answers 2000.
        assertEquals(2010, CardFormatUtils.readCardFormatByName("HID").getError().getErrorCode());
        assertEquals(2000, CardFormatUtils.readCardFormatById(999).getError().getErrorCode());
        // Type code 14 lists the formats; they come back MIFARE then PLATE.
        ResultOrError<Collection<CardFormatBean>> all = wsmUtils.doSearch((short) 14, 0, 10);
        CardFormat[] list = CardFormatUtils.fromCollectionToCardFormats(all.getResult());
        assertEquals(2, list.length);
        assertEquals("MIFARE", list[0].getName());
        assertEquals("PLATE", list[1].getName());
    }

    private static UserCode userCode(int formatId, String code) {
        UserCode c = new UserCode();
        c.setCardFormatId(formatId);
        c.setCode(code);
        c.setExternalCode("ext-" + code);
        return c;
    }

    private static String[] text(UserCode[] codes) {
        String[] result = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // An entry with an error shows its message instead of a code, so an error makes the
            // comparison fail visibly.
            result[i] = codes[i].getError().getErrorCode() != 0 ? codes[i].getError().getError()
                    : codes[i].getCardFormatId() + ":" + codes[i].getCode();
        }
        return result;
    }

    @Test
    public void userCodesAreReadAddedSetAndDeleted() throws Exception {
        int user = WsSession.getCM().writeBean(new InternalUserBean()).getId();
        // A user without codes reads as an empty array, not as an error.
        assertEquals(0, UserCodeUtils.readUserCodeId(user).length);
        // true adds. "ab 12" is upper-cased and stripped to AB12, then padded to 10 ciphers; the
        // answer also carries origin 2 and the external code.
        UserCode[] added = UserCodeUtils.setUserCodes(user, new UserCode[] {userCode(mifare, "7"), userCode(plate, "ab 12")}, true);
        assertArrayEquals(new String[] {mifare + ":00000007", plate + ":000000AB12"}, text(added));
        assertEquals(2, added[0].getOrigin());
        assertEquals("ext-7", added[0].getExternalCode());
        added = UserCodeUtils.setUserCodes(user, new UserCode[] {userCode(mifare, "8")}, true);
        // The later add appends after the existing codes.
        assertArrayEquals(new String[] {mifare + ":00000007", plate + ":000000AB12", mifare + ":00000008"}, text(UserCodeUtils.readUserCodeId(user)));
        // Deletion matches the stored padded code with its format: plate 00000008 matches nothing,
        // so only mifare 00000007 goes.
        UserCode[] left = UserCodeUtils.deleteUserCodes(user, new UserCode[] {userCode(mifare, "00000007"), userCode(plate, "00000008")});
        assertArrayEquals(new String[] {plate + ":000000AB12", mifare + ":00000008"}, text(left));
        // false replaces every code with the one given.
        UserCodeUtils.setUserCodes(user, new UserCode[] {userCode(mifare, "9")}, false);
        assertArrayEquals(new String[] {mifare + ":00000009"}, text(UserCodeUtils.readUserCodeId(user)));
        assertEquals(0, UserCodeUtils.readUserCodeId(999).length);
    }

    @Test
    public void userCodesAreCheckedAndTakeTheDefaultFormatOfTheUserType() throws Exception {
        int vehicle = WsSession.getCM().writeBean(new VehicleBean()).getId();
        // The message names the index of the first bad code; an empty string means all codes are
        // valid.
        assertEquals("usercode 1 has empty or null code", UserCodeUtils.checkValidity(new UserCode[] {userCode(mifare, "1"), userCode(mifare, "")}));
        assertEquals("usercode 0 has cardFormatId <=0", UserCodeUtils.checkValidity(new UserCode[] {userCode(0, "1")}));
        assertEquals("", UserCodeUtils.checkValidity(new UserCode[] {userCode(mifare, "1")}));
        // A format of 0 is refused with 1000 when no default is set, the message ends with the
        // checkValidity text, and nothing is stored.
        UserCode[] refused = UserCodeUtils.setUserCodes(vehicle, new UserCode[] {userCode(0, "1")}, true);
        assertEquals(1000, refused[0].getError().getErrorCode());
        assertTrue(refused[0].getError().getError().endsWith("usercode 0 has cardFormatId <=0"));
        assertEquals(0, UserCodeUtils.readUserCodeId(vehicle).length);
        setting("UserVehicleCardFormatDefalutId", plate);
        // Once the vehicle default is set, format 0 takes it and the check passes; xy-1 becomes
        // XY1, padded to 0000000XY1.
        assertArrayEquals(new String[] {plate + ":0000000XY1"}, text(UserCodeUtils.setUserCodes(vehicle, new UserCode[] {userCode(0, "xy-1")}, true)));
    }

    @Test
    public void hrKeysAnswerTheLicenceError() throws Exception {
        SystemUserBean user = new InternalUserBean();
        int id = WsSession.getCM().writeBean(user).getId();
        UserDataManager udm = new UserDataManager();
        // All three HR-key calls answer 1000 "Unable to login".
        for (SystemError e : new SystemError[] {udm.setInternalUserHRkeys(id, "sc", "sj", "co", "em"),
                udm.setExternalUserHRkeys(id, "sc", "sj", "co", "em"), udm.setVehicleHRkeys(id, "sc", "sj", "co", "em")}) {
            assertEquals(1000, e.getErrorCode());
            assertTrue(e.getError(), e.getError().contains("Unable to login"));
        }
        // The user read back (type code 28) still has no company, so nothing was written.
        assertNull(((SystemUserBean) WsSession.getCM().readBean(id, (short) 28)).getIdCompany());
    }
}
