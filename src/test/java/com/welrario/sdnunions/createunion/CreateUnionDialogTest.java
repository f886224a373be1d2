/*
 * Checks the add dialog's two choices. Each click closes the dialog and starts a blank form,
 * either the building form or the two-committee form, with isEdit set to false. The two-committee
 * choice is disabled when the user's store record lacks that right.
 */
package com.welrario.sdnunions.createunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrario.sdnunions.R;
import com.welrario.sdnunions.UnionTestCase;

import org.junit.Test;

public class CreateUnionDialogTest extends UnionTestCase {

	/**
	 * A fresh dialog is started for each choice, because a dialog that has been clicked is already
	 * finishing.
	 */
	private static Intent choose(int button) {
		CreateUnionDialog dialog = start(CreateUnionDialog.class, new Intent());
		dialog.findViewById(button).performClick();
		assertTrue(dialog.isFinishing());
		return shadowOf(dialog).getNextStartedActivity();
	}

	@Test
	public void eachChoiceOpensItsBlankForm() {
		logIn("u1001");
		Intent form = choose(R.id.btn_createUnion);
		assertEquals(InputUnionInfoActivity.class.getName(), form.getComponent().getClassName());
		// The default passed here is true, so false shows the extra was set.
		assertFalse(form.getBooleanExtra("isEdit", true));
		form = choose(R.id.btn_secondMemberSelect);
		assertEquals(InputTwoCommitActivity.class.getName(), form.getComponent().getClassName());
		assertFalse(form.getBooleanExtra("isEdit", true));
	}

	@Test
	public void theTwoCommitteeChoiceNeedsItsOwnRight() {
		server.store.first("users", "UserID", "u1001").addProperty("HasBuildTwoCommitteRight", "0");
		logIn("u1001");
		CreateUnionDialog dialog = start(CreateUnionDialog.class, new Intent());
		assertTrue(dialog.findViewById(R.id.btn_createUnion).isEnabled());
		assertFalse(dialog.findViewById(R.id.btn_secondMemberSelect).isEnabled());
	}
}
