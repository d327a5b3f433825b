/*
 * Confirm handler for the region popup: it copies the chosen name into the popup's target view and
 * finds the item with that name. It stores that item's id in the static selection fields of
 * SelectSchoolActivity for the popup's level, clearing the lower levels' text and ids, then
 * dismisses the popup.
 */
package com.pellezo.mobile.view;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.mobile.activity.profile.SelectSchoolActivity;
import com.pellezo.mobile.db.SchoolDao;
import com.pellezo.mobile.model.entity.BaseSchool;

import java.util.ArrayList;

class SchoolWheelConfirmListener
  implements View.OnClickListener
{
  final RegionPopupWindow window;

  SchoolWheelConfirmListener(RegionPopupWindow window)
  {
    this.window = window;
  }

  @Override
  public void onClick(View view)
  {
    window.targetView.setText(window.selectedName);
    for (int i = 0; i < window.items.size(); i++)
    {
      BaseSchool school = window.items.get(i);
      String name = school.getName();
      int id = school.getSchoolId();
      // Every item whose name matches is handled, so with duplicate names the last match's id is
      // kept.
      if (name.equals(window.selectedName))
      {
        if (window.level == 0)
        {
          SelectSchoolActivity.selectedCountryId = id;
          window.secondLevelView.setText("");
          ArrayList<BaseSchool> children = SchoolDao.queryProvinces(window.context, id);
          // A single child without a name means the second level is skipped
          if (children != null && children.size() == 1 && TextUtils.isEmpty(children.get(0).getName().trim()))
          {
            window.secondLevelLayout.setVisibility(View.GONE);
            SelectSchoolActivity.selectedProvinceId = children.get(0).getSchoolId();
          }
          else
          {
            window.secondLevelLayout.setVisibility(View.VISIBLE);
            SelectSchoolActivity.selectedProvinceId = -1;
          }
          window.thirdLevelView.setText("");
          SelectSchoolActivity.selectedSchoolId = -1;
        }
        else if (window.level == 1)
        {
          SelectSchoolActivity.selectedProvinceId = id;
          window.thirdLevelView.setText("");
          SelectSchoolActivity.selectedSchoolId = -1;
        }
        else if (window.level == 2)
        {
          SelectSchoolActivity.selectedSchoolId = id;
        }
      }
    }
    window.dismiss();
  }
}
