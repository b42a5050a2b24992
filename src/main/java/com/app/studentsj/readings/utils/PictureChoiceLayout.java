/*
 * Keeps a three-column grid of picked image paths in sync with a list whose last entry, while
 * fewer than maxCount images are picked, is a marker for the add cell. Tapping the add cell opens
 * the picker for the remaining slots; the screen forwards onActivityResult and
 * onRequestPermissionsResult so new paths enter the list. Every change passes through refresh,
 * which puts the add cell back when there is room, redraws the grid and reports the paths to
 * PictureChoiceResult. startUpload hands the paths without the marker to UploadFile, whose joined
 * result is passed on through resultPictureUpload.
 */
package com.app.studentsj.readings.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.widget.ToastMsg;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格：RecyclerView 三列显示已选图片（可删除），最后一格是"添加图片"，点它打开选图。
 * 添加格在列表中的值是 article_picture_add + 包名 + "/drawable/" + ic_picture_add 的ID；
 * 上传和 resultPictureList 都只用已选图片的路径（getPictureList）。
 */
public class PictureChoiceLayout {
    private Activity activity;
    private PictureSelect pictureSelect;
    private UploadFile uploadFile;
    private PictureChoiceResult choiceResult;
    /**
     * Picked paths in order plus at most one add marker, kept last; the grid reads it by position.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * A fixed string that no file path equals, so it marks the add cell without a separate flag.
     */
    private String addPicture;
    private int maxCount = 9; //调用方在 onActivityResult 中给出实际上限
    private RecyclerView.Adapter<PictureHolder> adapter;

    public PictureChoiceLayout(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        addPicture = activity.getString(R.string.article_picture_add) + activity.getPackageName() + "/drawable/" + R.drawable.ic_picture_add;
        // A fresh grid shows only the add cell.
        imageList.add(addPicture);
        pictureSelect = new PictureSelect(activity);
        // Only the list callback and the error are handled here; setChoiceResult must be called
        // before any upload or list change, since refresh and this callback use choiceResult
        // without a null check.
        uploadFile = new UploadFile(activity, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String imgUrl) {
            }

            @Override
            public void resultImageUrlFile(ImageView imageView, String imgUrl) {
            }

            @Override
            public void resultImageUrlFileList(String imgUrlList) {
                choiceResult.resultPictureUpload(imgUrlList);
            }

            @Override
            public void onErrer() {
                new ToastMsg(PictureChoiceLayout.this.activity, "图片上传失败");
            }
        });

        adapter = new RecyclerView.Adapter<PictureHolder>() {
            @NonNull
            @Override
            public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new PictureHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_choice, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull final PictureHolder holder, int position) {
                String path = imageList.get(position);
                // Compared by string, so the marker is found wherever it sits in the list.
                if (path.equals(addPicture)) {
                    holder.image.setImageResource(R.drawable.ic_picture_add);
                    holder.delete.setVisibility(View.GONE);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks only for the slots left: with maxCount 9 and 4 picked, the
                            // picker allows 5 more.
                            pictureSelect.setMaxNum(maxCount - getPictureList().size(), true, false, false);
                            pictureSelect.showPictureSeletAc(PictureChoiceLayout.this.activity);
                        }
                    });
                } else {
                    Picasso.with(PictureChoiceLayout.this.activity).load(new File(path)).into(holder.image);
                    holder.delete.setVisibility(View.VISIBLE);
                    // Holders are reused, so an image cell that once held the add cell must drop
                    // that click listener.
                    holder.image.setOnClickListener(null);
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the holder's position at click time, not the bound position,
                            // because earlier removals shift the items after them.
                            imageList.remove(holder.getAdapterPosition());
                            refresh();
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return imageList.size();
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Spacing between grid cells; the divider is transparent.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(activity, 2, 20, Color.TRANSPARENT));
        recyclerView.setAdapter(adapter);
    }

    public void setChoiceResult(PictureChoiceResult choiceResult) {
        this.choiceResult = choiceResult;
    }

    //只处理选图的结果，其他请求码忽略
    public void onActivityResult(int requestCode, Intent data, int maxCount) {
        // The caller's limit replaces the default before any new paths are added, so the cap below
        // uses the current value.
        this.maxCount = maxCount;
        List<String> paths = pictureSelect.onActivityResult(requestCode, data);
        // Null means the result belongs to another request, so the list stays as it is.
        if (paths == null) {
            return;
        }
        // Removed so new paths land before the add cell; refresh adds it back at the end when
        // there is room.
        imageList.remove(addPicture);
        for (String path : paths) {
            // Caps the total: with 7 picked and maxCount 9, three returned paths add two and drop
            // the third.
            if (imageList.size() < maxCount) {
                imageList.add(path);
            }
        }
        refresh();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pictureSelect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //依次上传已选图片，完成后 resultPictureUpload("url1,url2")
    public void startUpload() {
        // Sends a copy without the marker, so the add cell is never uploaded.
        uploadFile.setImageLists(getPictureList());
    }

    private void refresh() {
        // The add cell comes back only while under the limit: at 9 of 9 pictures the grid shows no
        // add cell.
        if (!imageList.contains(addPicture) && imageList.size() < maxCount) {
            imageList.add(addPicture);
        }
        // Redraws the whole grid, since a removal or addition shifts every later cell.
        adapter.notifyDataSetChanged();
        // Reports the current paths after every change, including deletions.
        choiceResult.resultPictureList(getPictureList());
    }

    private ArrayList<String> getPictureList() {
        // Copies first so removing the marker does not touch imageList, which still needs it for
        // the grid.
        ArrayList<String> list = new ArrayList<>(imageList);
        list.remove(addPicture);
        return list;
    }

    /**
     * Binds one cell's image and its delete button, found once when the cell is created.
     */
    static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView delete;

        PictureHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.picture_choice_image);
            delete = itemView.findViewById(R.id.picture_choice_delete);
        }
    }

    public interface PictureChoiceResult {
        void resultPictureList(ArrayList<String> paths);

        void resultPictureUpload(String joinedUrls);
    }
}
