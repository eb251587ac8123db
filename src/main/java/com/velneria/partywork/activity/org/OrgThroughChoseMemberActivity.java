/*
 * Declares an empty class with no members, base type or behaviour.
 */
package com.velneria.partywork.activity.org;

public class OrgThroughChoseMemberActivity {
}
