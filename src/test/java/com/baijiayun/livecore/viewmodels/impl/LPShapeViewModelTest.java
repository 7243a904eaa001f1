/*
 * Checks that a single shape and a shape deletion sent through the teacher's shape view model
 * arrive at the student's view model with document id, page, type, points and shape ids unchanged.
 * Received models are gathered in copy-on-write lists that the await conditions poll by size. The
 * teacher and student rooms come from TeacherAndStudentRoom, which quits both after the test.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LPShapeViewModelTest extends TeacherAndStudentRoom {

    @Test
    public void singleShapeAndShapeDeleteReachTheOtherClients() {
        List<LPResRoomShapeSingleModel> shapes = new CopyOnWriteArrayList<>();
        List<LPResRoomShapeDelModel> deletes = new CopyOnWriteArrayList<>();
        // Both subscriptions are made before the teacher sends anything, so the student's
        // emissions are caught from the first one.
        student.room.getShapeVM().getObservableOfShapeSingle().subscribe(shapes::add);
        student.room.getShapeVM().getObservableOfShapeDel().subscribe(deletes::add);

        LPResRoomShapeSingleModel single = new LPResRoomShapeSingleModel();
        single.docId = "101";
        single.page = 2;
        single.shape = new LPResRoomShapeSingleModel.Shape();
        single.shape.id = "line-1";
        single.shape.type = LPConstants.ShapeType.Doodle;
        // Points travel as a flat float list, and the assertion below expects the same values in
        // the same order on arrival.
        single.shape.points = Arrays.asList(1f, 2f, 30f, 40f);
        teacher.room.getShapeVM().requestShapeSingle(single);
        await(() -> shapes.size() == 1);
        assertEquals("101", shapes.get(0).docId);
        assertEquals(LPConstants.ShapeType.Doodle, shapes.get(0).shape.type);
        assertEquals(Arrays.asList(1f, 2f, 30f, 40f), shapes.get(0).shape.points);

        LPResRoomShapeDelModel delete = new LPResRoomShapeDelModel();
        delete.docId = "101";
        delete.page = 2;
        // The deletion names the shape id sent above, on the same document and page.
        delete.shapeIds = Arrays.asList("line-1");
        teacher.room.getShapeVM().requestShapeDel(delete);
        await(() -> deletes.size() == 1);
        assertEquals(2, deletes.get(0).page);
        assertEquals(Arrays.asList("line-1"), deletes.get(0).shapeIds);
    }
}
