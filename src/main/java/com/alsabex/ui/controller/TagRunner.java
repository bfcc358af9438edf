/*
 * Runs the tag detail screen. It shows a tag's name, saves the name by updating the tag when the
 * ID is positive or adding a new tag otherwise, and deletes a tag by ID.
 */
package com.alsabex.ui.controller;

import android.content.Context;
import android.view.View;

import com.alsabex.freesale.BUS.Tag;
import com.alsabex.freesale.DTO.TagDTO;
import com.alsabex.freesale.R;

import java.util.Date;
import java.util.UUID;

public class TagRunner extends RUDRunner {
	
	TagRunner(Context ct, String bus){
		  super(ct,bus);
	  }

		@Override
		public void ShowViewData(Integer mItem, View _rootView) {
			Tag bus = new Tag(this.context);
			TagDTO dto = (TagDTO)bus.getByID(mItem);
			// An unknown ID shows a new TagDTO; setText writes a null name as empty.
			if (dto == null)
				dto = new TagDTO();

			if (dto != null){
				setText(_rootView,R.id.editText_Name, dto.GetName());
			}
		}

		@Override
		public void SaveViewData(View _rootView, Integer mItem) {
			Tag obj = new Tag(this.context);
			// A new tag starts like a new order: created now, revision 1 and a random ObjID.
			TagDTO dto = new TagDTO(null, null, new Date(), new Date(), 1, UUID.randomUUID());
			// For an existing tag, the stored record replaces the fresh one, so only its name
			// changes.
			if (mItem>0) dto =  (TagDTO)obj.getByID(mItem);

			 dto.SetName(getString(_rootView,R.id.editText_Name));

            if (mItem>0) {
                obj.updateTag(dto);
            } else {
                obj.addTag(dto);
            }
		}

		@Override
		public void DeleteItem(int mItem) {
			Tag obj = new Tag(this.context);
			TagDTO dto = (TagDTO) obj.getByID(mItem);
			obj.deleteTag(dto);
		}

		@Override
		public int getLayout() {
			return R.layout.detail_tag;
		}
}
